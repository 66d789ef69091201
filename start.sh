#!/usr/bin/env bash
# Starts the program: the server replacements in stubs/ and prosody on 127.0.0.1, then the launcher activity
# under Robolectric (the Android host here), which walks from SplashActivity to the home screen.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/classes:$(cat target/cp.txt)"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
java -cp "$CP" stubserver.city.CityServer 8080 & pids+=($!)
java -cp "$CP" stubserver.bike.BikeServer 8081 & pids+=($!)
pids+=($(bash stubs/prosody/start.sh))
mvn -q -B surefire:test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
