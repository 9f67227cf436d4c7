#!/usr/bin/env bash
# tools/run.sh test  : installs what is missing, starts the stubs/ servers, builds and runs all tests.
# tools/run.sh start : the same set-up, then starts the app in Robolectric (AppLauncher); its screens
#                      go to target/screens/.
# Both stop the servers they started when they end.
set -euo pipefail
cd "$(dirname "$0")/.."
missing=()
command -v aapt >/dev/null || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
[ -x /usr/lib/postgresql/15/bin/initdb ] || missing+=(postgresql)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" >/dev/null
fi
bash stubs/servers.sh start
trap 'bash stubs/servers.sh stop' EXIT
# The app's service settings and API base URL point at the local stubs/ server.
props=(-B -Dservice.protocol=http -Dservice.host=127.0.0.1 -Dservice.port=1337 -Dservice.path=/parse
  -Dapi.base.url=http://127.0.0.1:1337/api/)
case "${1:-test}" in
  test) mvn "${props[@]}" test ;;
  start) mvn "${props[@]}" test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
           -Dmaven.test.redirectTestOutputToFile=false ;;
  *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
