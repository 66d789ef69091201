#!/usr/bin/env bash
# Starts the chat's XMPP server, Debian's prosody with prosody.cfg.lua beside this file, as a plain
# background process; waits until it listens on 127.0.0.1:5222 and prints its pid (stop it with
# kill PID). Its log goes to target/prosody.log.   Use: pid=$(bash stubs/prosody/start.sh)
set -eu
cd "$(dirname "$0")/../.."
mkdir -p target
prosody -F --config stubs/prosody/prosody.cfg.lua > target/prosody.log 2>&1 &
pid=$!
for _ in $(seq 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "$pid"
    exit 0
  fi
  kill -0 "$pid" 2>/dev/null || break
  sleep 0.1
done
echo "prosody did not start on 127.0.0.1:5222, see target/prosody.log" >&2
kill "$pid" 2>/dev/null || true
exit 1
