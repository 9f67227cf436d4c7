// Stands for the app's servers: the hosted Parse server (at /parse) and the app's own
// REST backend (at /api/), on a local PostgreSQL. Loopback only.
const fs = require('fs');
const path = require('path');
const http = require('http');

// Parse server writes ./logs and the files adapter ./files: keep both in stubs/.run.
const dataDir = process.env.DATA_DIR || path.join(__dirname, '..', '.run');
fs.mkdirSync(dataDir, { recursive: true });
process.chdir(dataDir);

const express = require('express');
const { ParseServer } = require('parse-server');
const FileSystemAdapter = require('@parse/fs-files-adapter');

// Stand-in for the mail service: every message goes to the server log (stdout).
const emailAdapter = {
  sendMail: ({ to, subject, text }) => console.log(`[mail] to=${to} subject=${subject}\n${text}`),
  sendPasswordResetEmail: ({ appName, link, user }) =>
    console.log(`[mail] to=${user.get('email')} subject=Password reset for ${appName} link=${link}`),
  sendVerificationEmail: ({ appName, link, user }) =>
    console.log(`[mail] to=${user.get('email')} subject=Verify your email for ${appName} link=${link}`),
};

// Stand-in for Facebook sign-in: accepts any authData with an id and an access_token,
// without asking Facebook. (Parse is the global that parse-server sets.)
const facebookAuth = {
  validateAuthData: authData =>
    authData && authData.id && authData.access_token
      ? Promise.resolve()
      : Promise.reject(new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.')),
  validateAppId: () => Promise.resolve(),
};

const port = Number(process.env.PORT || 1337);
const pgPort = Number(process.env.PGPORT || 5433);
const pgDatabase = process.env.PGDATABASE || 'hrv';
const appId = 'com.ixnelix.android.lite';
const clientKey = 'ixnelix-client-key';
const masterKey = process.env.MASTER_KEY || 'local-master-key';
const serverURL = `http://127.0.0.1:${port}/parse`;

const parseServer = new ParseServer({
  databaseURI: `postgres://postgres@127.0.0.1:${pgPort}/${pgDatabase}`,
  appId,
  clientKey,
  masterKey,
  serverURL,
  publicServerURL: serverURL,
  appName: 'HRV',
  allowClientClassCreation: true,
  filesAdapter: new FileSystemAdapter(),
  emailAdapter,
  auth: { facebook: { module: facebookAuth } },
  protectedFieldsOwnerExempt: true,
  passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
});

// One call to the Parse server's REST API; answers the body or throws {code, message}.
async function parse(method, route, body, extraHeaders = {}) {
  const res = await fetch(serverURL + route, {
    method,
    headers: {
      'Content-Type': 'application/json',
      'X-Parse-Application-Id': appId,
      'X-Parse-Client-Key': clientKey,
      ...extraHeaders,
    },
    body: body && JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok || json.error) throw { code: String(json.code ?? res.status), message: json.error || res.statusText };
  return json;
}

const api = express.Router();
api.use(express.json());
// failStatus: the HTTP status of a failed answer (login and signup callers read the body).
const handle = (fn, failStatus = 200) => async (req, res) => {
  try {
    res.json({ result: await fn(req.body || {}) });
  } catch (e) {
    res.status(failStatus).json({ error: { code: String(e.code ?? 'internal'), message: e.message || String(e) } });
  }
};
const need = (body, ...keys) => {
  for (const k of keys)
    if (typeof body[k] !== 'string' || !body[k]) throw { code: 'invalid_request', message: `${k} is required` };
};
api.post('/users/login', handle(async b => {
  need(b, 'email', 'password');
  const user = await parse('POST', '/login', { username: b.email.toLowerCase(), password: b.password });
  return { token: user.sessionToken };
}));
api.post('/users/signup', handle(async b => {
  need(b, 'email', 'password');
  const user = await parse('POST', '/users', {
    username: b.email.toLowerCase(), password: b.password, email: b.email.toLowerCase(),
    firstName: b.firstName, lastName: b.lastName,
  });
  return { token: user.sessionToken };
}));
api.post('/recover', handle(async b => {
  need(b, 'email');
  await parse('POST', '/requestPasswordReset', { email: b.email.toLowerCase() });
  return {};
}, 400));
api.use((req, res) => res.json({ error: { code: 'not_found', message: `no route ${req.method} ${req.path}` } }));

async function main() {
  await parseServer.start();
  // POST /upgradeToRevocableSession deletes _User.sessionToken, a column the PostgreSQL schema lacks.
  await parseServer.config.databaseController.adapter._client.none(
    'ALTER TABLE "_User" ADD COLUMN IF NOT EXISTS "sessionToken" text');
  const app = express();
  app.use('/parse', parseServer.app);
  app.use('/api', api);
  const server = http.createServer(app);
  parseServer.server = server;
  await new Promise(resolve => server.listen(port, '127.0.0.1', resolve));
  console.log(`server on http://127.0.0.1:${port} (/parse, /api/), database ${pgDatabase} on 127.0.0.1:${pgPort}`);
  const stop = async () => {
    await parseServer.handleShutdown();
    process.exit(0);
  };
  process.on('SIGTERM', stop);
  process.on('SIGINT', stop);
}

main().catch(e => {
  console.error(e);
  process.exit(1);
});
