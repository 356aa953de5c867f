#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here, run by the pom in generate-sources:
# the AARs' classes onto the class paths, Debian's aapt over src/main/res and the AARs' res
# (R for the app and each AAR package, and the resource apk that Robolectric reads), and the
# Speex JNI glue over Debian's libspeex; and the TLS key of the server stand-in's HTTPS tunnel.
set -euo pipefail
java_home=$1
cd "$(dirname "$0")/.."
t=target

unpack() { # $1 aar folder, $2 classes dir
  for aar in "$t/aar/$1"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$1" = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
    out=$t/aar/$1-x/$name
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
      rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    fi
    mkdir -p "$2"
    # an empty jar (support-v4 only gathers others) makes unzip exit 11
    unzip -q -o "$out/classes.jar" -d "$2" || [ $? = 11 ]
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

res=(-S src/main/res)
pkgs=()
for dir in "$t"/aar/main-x/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# aapt writes Manifest (the manifest's own permission); the sources hold that class already
rm -f "$t/generated-sources/r/com/iflytek/dcdev/zxxjy/Manifest.java"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.iflytek.dcdev.zxxjy
PROPS

mkdir -p "$t/native"
if [ ! -f "$t/native/libSpeex.so" ] || [ src/main/c/speex_jni.c -nt "$t/native/libSpeex.so" ]; then
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libSpeex.so" src/main/c/speex_jni.c -lspeex -lpthread
fi

# The server stand-in answers the app's HTTPS address (Weibo's user API) with this key.
if [ ! -f "$t/standin-tls.p12" ]; then
  "$java_home/bin/keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.weibo.com -ext san=dns:api.weibo.com -storetype PKCS12 \
    -keystore "$t/standin-tls.p12" -storepass standin -keypass standin
fi
