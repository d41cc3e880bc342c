#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend: Backend.java, Pages.java, data.json), which stands in for the
# app's backend hosts, on https://127.0.0.1:443 in the foreground, logging to stdout. Needs root (port 443).
#  1. makes target/backend.jks (password changeit) with keytool if absent: a self-signed certificate whose
#     SAN names every host of the hosts file beside this script;
#  2. builds with Maven (pom.xml here, not the root one) when a source is newer than the build;
#  3. runs the server. BACKEND_NEWEST_VERSION=N overrides data.json's newestVersion.
# Java: the machine's default java 17 is enough; a JAVA_HOME set by the caller (e.g. temurin-25) is used if set.
set -euo pipefail
cd "$(dirname "$0")"
bin=${JAVA_HOME:+$JAVA_HOME/bin/}

if [ ! -f target/backend.jks ]; then
    mkdir -p target
    san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' hosts)
    "${bin}keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=www.app-backend.example" -ext "SAN=$san" \
        -storetype PKCS12 -keystore target/backend.jks -storepass changeit -keypass changeit
fi

if [ ! -f target/classes/Backend.class ] || [ ! -d target/lib ] || [ -n "$(find src pom.xml -newer target/classes/Backend.class)" ]; then
    mvn -q -B compile
fi

exec "${bin}java" -Djava.awt.headless=true -cp "target/classes:target/lib/*" Backend data.json target/backend.jks
