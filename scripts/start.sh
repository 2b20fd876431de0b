#!/usr/bin/env bash
# Starts the app here: builds it, starts the backend replacement on 127.0.0.1:PORT (default 8080),
# runs the app from its launcher under Robolectric pointed at it (the host: src/test/java/com/
# welderia/imo/AppHost.java), which prints the texts of the screen the app reaches and writes its
# screenshot to target/screen.png, then stops the backend.
# Usage: bash scripts/start.sh [port]
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8080}

mvn -q test-compile

mvn -q exec:java -Dexec.mainClass=imobackend.ImoBackend -Dexec.classpathScope=test \
    -Dimo.backendPort="$port" > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null || true' EXIT
until grep -qs "listening on" target/backend.log; do
  kill -0 $backend 2>/dev/null || { cat target/backend.log; exit 1; }
  sleep 0.5
done
mvn -q surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
    -Dimo.baseUrl="http://127.0.0.1:$port/" -Dimo.rsaPublicKey="$(cat stubs/backend/server-key.pub)"
cat target/backend.log
