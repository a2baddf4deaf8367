#!/usr/bin/env bash
# Starts the content server stand-in (stubs/) and CSMobile in MicroEmulator's window.
#   PORT     the stand-in's port on 127.0.0.1 (default 8765)
#   VERSION  the version data.bin announces (default: the app's own, 2.1.10; e.g. 2.1.11 offers an update)
#   DEVICE   MicroEmulator device (default the large 240x320 one; "default" = the 176-pixel device)
#   JAVA_OPTS  more JVM options, e.g. -Dcsmobile.gps.lat=45.4642 -Dcsmobile.gps.lng=9.19
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
PORT=${PORT:-8765}
java -cp target/classes stubs.ContentServer "$PORT" ${VERSION:-} &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -cp "target/classes:$(cat target/classpath.txt)" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -Dcsmobile.contacts=stubs/data/contacts.txt -Dcsmobile.outbox=target/outbox.txt $JAVA_OPTS \
    org.microemu.app.Main --device "org/microemu/device/${DEVICE:-large}/device.xml" --rms memory \
    --appclassloader system brabenia.CSMobile
