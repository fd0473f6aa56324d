#!/usr/bin/env bash
# Starts the stub IM server (stubs/IMServer.java) and IMMidlet in MicroEmulator's window.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes IMServer & server=$!
trap 'kill $server' EXIT
while [ ! -f target/imserver.jks ]; do sleep 1; done
java -Djavax.net.ssl.trustStore=target/imserver.jks -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
  --appclassloader system IMMidlet --propertiesjad src/main/resources/IMMidlet.jad
