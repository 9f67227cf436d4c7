#!/bin/bash
# Starts/stops the server replacement: a private PostgreSQL cluster and stubs/backend/server.js
# (Parse server at /parse, the app's REST backend at /api/), loopback only. Run as root.
# Usage: stubs/servers.sh start|stop   Env: PORT (1337), PGPORT (5433), PGDATABASE (hrv)
set -e
STUBS=$(cd "$(dirname "$0")" && pwd); RUN=$STUBS/.run; PG=$RUN/pg; BIN=/usr/lib/postgresql/15/bin
export PORT=${PORT:-1337} PGPORT=${PGPORT:-5433} PGDATABASE=${PGDATABASE:-hrv}
pg() { runuser -u postgres -- "$BIN/$@"; }
case "$1" in
start)
  [ -d "$BIN" ] || apt-get install -y postgresql
  mkdir -p "$PG" && chown postgres: "$PG" && chmod 700 "$PG"
  [ -f "$PG/PG_VERSION" ] || pg initdb -D "$PG" -U postgres -A trust >/dev/null
  pg pg_ctl status -D "$PG" >/dev/null || pg pg_ctl start -w -D "$PG" -l "$PG/postgres.log" -o "-h 127.0.0.1 -p $PGPORT -k $PG"
  pg psql -h 127.0.0.1 -p "$PGPORT" -U postgres -d postgres -tA -v db="$PGDATABASE" \
    <<<"SELECT 1 FROM pg_database WHERE datname = :'db'" | grep -q 1 ||
    pg createdb -h 127.0.0.1 -p "$PGPORT" -U postgres "$PGDATABASE"
  [ -d "$STUBS/backend/node_modules" ] || (cd "$STUBS/backend" && npm ci --no-audit --no-fund)
  if ! { [ -f "$RUN/server.pid" ] && kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null; }; then
    (cd "$STUBS/backend"; setsid node server.js >>"$RUN/server.log" 2>&1 & echo $! >"$RUN/server.pid")
  fi
  for _ in $(seq 60); do
    node -e 'fetch(process.argv[1]).then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))' \
      "http://127.0.0.1:$PORT/parse/health" && { echo "servers up on http://127.0.0.1:$PORT"; exit 0; }
    sleep 0.5
  done
  echo "server did not answer; see $RUN/server.log" >&2; exit 1 ;;
stop)
  if [ -f "$RUN/server.pid" ]; then
    PID=$(cat "$RUN/server.pid"); kill "$PID" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.2; done
    kill -9 "$PID" 2>/dev/null || true; rm -f "$RUN/server.pid"
  fi
  [ ! -f "$PG/PG_VERSION" ] || ! pg pg_ctl status -D "$PG" >/dev/null || pg pg_ctl stop -D "$PG" -m fast ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
