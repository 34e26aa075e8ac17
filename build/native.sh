#!/usr/bin/env bash
# Builds the speaker controller's native stand-in (stubs/native) for this machine into target/native,
# which java.library.path names in the tests and the start host. The three libraries the SDK loads
# before phsslsocket hold nothing of their own in the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/native
mkdir -p $out
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
if [ ! $out/libphsslsocket.so -nt stubs/native/phsslsocket.c ]; then
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o $out/libphsslsocket.so stubs/native/phsslsocket.c
fi
for lib in phcrypto phssl phxml2; do
  [ -f $out/lib$lib.so ] || gcc -shared -fPIC -o $out/lib$lib.so -x c /dev/null
done
