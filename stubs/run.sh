#!/usr/bin/env bash
# Runner for the stand-ins: runs a main class of the project against the SoftHSM2 token and
# test CA made by stubs/setup.sh, with the OCSP stand-in running until the program ends.
# Usage (from the project root): bash stubs/run.sh <main class> [args...]
set -euo pipefail
[ $# -ge 1 ] || { echo "usage: bash stubs/run.sh <main class> [args...]" >&2; exit 2; }
CALLER=$(pwd)
cd "$(dirname "$0")/.."
T=$(pwd)/target
PORT=${OCSP_PORT:-18080}
export SOFTHSM2_CONF=$T/softhsm2.conf
MAIN=$1
shift
args=()
for a in "$@"; do
  if [ -n "$a" ] && [[ $a != /* ]] && [ -e "$CALLER/$a" ]; then args+=("$CALLER/$a"); else args+=("$a"); fi
done

java stubs/OcspServer.java "$T/ca" "$PORT" </dev/null >"$T/ocsp.log" 2>&1 &
OCSP_PID=$!
trap 'kill "$OCSP_PID" 2>/dev/null || true; wait "$OCSP_PID" 2>/dev/null || true' EXIT
for _ in $(seq 150); do
  (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break
  kill -0 "$OCSP_PID" 2>/dev/null || { echo "run.sh: OCSP responder failed:" >&2; cat "$T/ocsp.log" >&2; exit 1; }
  sleep 0.1
done
(exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null || { echo "run.sh: OCSP responder not answering on port $PORT" >&2; exit 1; }

cd "$T/work"
java -Djava.library.path="$T/native" -cp "$T/classes" "$MAIN" ${args[@]+"${args[@]}"}
