#!/bin/bash
# Makes the backend replacement's TLS material and hosts file from hosts.txt (run by the build, phase
# generate-test-resources): every host before "# wss" maps to 127.0.0.1, every host after it to 127.0.0.2.
set -e
list="$(dirname "$0")/hosts.txt"; out="$1"
rm -rf "$out"; mkdir -p "$out"
https=$(sed '/^# wss/,$d' "$list" | grep -v '^#' | xargs)
wss=$(sed -n '/^# wss/,$p' "$list" | grep -v '^#' | xargs)
san=$(for h in $https $wss localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1,ip:127.0.0.2
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.test -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias backend -keystore "$out/server.p12" -storepass changeit -file "$out/backend.pem"
keytool -importcert -noprompt -alias backend -file "$out/backend.pem" -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
{ echo "127.0.0.1 localhost $(hostname)"; echo "127.0.0.1 $https"; echo "127.0.0.2 $wss"; } > "$out/hosts"
