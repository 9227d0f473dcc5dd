#!/usr/bin/env bash
# Run by the Maven build (generate-sources), argument: the build directory (target); tools/compile-all
# runs it too, on a directory of its own (the AARs are then read from target/aar).
# 1. Unpacks the AARs that Maven copied to target/aar: their classes (and libs/*.jar) go into
#    T/android-classes (and from there into T/classes), those of the test AARs into
#    T/test-aar-classes.
# 2. Links the app's resources (src/main/res) and the libraries' with Debian's aapt into
#    target/resources.ap_, and writes R for the app, for each library whose classes read their own R,
#    and for the packages in OWN_R_PACKAGES that the app's code imports R from; compiles them into
#    T/android-classes.
# 3. Builds the native libraries' stand-in (stubs/native-libs) into T/native.
# 4. Writes Robolectric's test_config.properties, pointing it at the same compiled resources.
set -euo pipefail
mkdir -p "$1"; T=$(cd "$1" && pwd)
ROOT=$(cd "$(dirname "$0")/.." && pwd)
AAPT=${AAPT:-aapt}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OWN_R_PACKAGES="com.sjroomchat:com.sssp.sjbeautylib:com.sjmedia:com.sjbase"
AAR=$T/aar; [ -d "$AAR" ] || AAR=$ROOT/target/aar
AAR_TEST=$T/aar-test; [ -d "$AAR_TEST" ] || AAR_TEST=$ROOT/target/aar-test
CLS=$T/android-classes

unpack() { # $1 aar dir, $2 classes destination
  local a d n
  mkdir -p "$T/aar-x" "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar-x/$n
    if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qqo "$a" -d "$d"; touch "$d/.done"
    fi
    if [ ! -f "$2/.$n.unzipped" ] || [ "$d/.done" -nt "$2/.$n.unzipped" ]; then
      [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$2"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qqo "$j" -d "$2"; done
      touch "$2/.$n.unzipped"
    fi
  done
}
unpack "$AAR" "$CLS"
# A class that a stand-in in stubs/ replaces (a library class the app's maker changed) is taken
# from the stand-in only.
for f in $(cd "$ROOT" && find stubs -name '*.java' -o -name '*.kt' 2>/dev/null); do
  c=${f#stubs/*/}; c=${c%.*}
  rm -f "$CLS/$c.class" "$CLS/$c"\$*.class
done
unpack "$AAR_TEST" "$T/test-aar-classes"

# Library resources, made readable for aapt v1: <id name=".."/> as <item type="id">, no format on
# android: attributes, forward @id references as @+id, and android:lStar (API 31, newer than the
# framework-res given to aapt) as an app attribute.
LIBRES=$T/lib-res
rm -rf "$LIBRES"; mkdir -p "$LIBRES"
S=(); P=()
for a in "$AAR"/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ] || continue
  cp -r "$d/res" "$LIBRES/$n"
  find "$LIBRES/$n" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#"@id/#"@+id/#g' \
    -e 's#"android:lStar"#"lStar"#g; s#android:lStar=#lStar=#g' {} +
  S+=(-S "$LIBRES/$n")
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
APP_RES=(); [ -d "$ROOT/src/main/res" ] && APP_RES=(-S "$ROOT/src/main/res")
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${S[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${P[*]}"):$OWN_R_PACKAGES"
find "$GEN" -name R.java -exec sed -i -E 's/(public static final int )ColorStateListItem_lStar( = [0-9]+;)/\1ColorStateListItem_android_lStar\2 \1ColorStateListItem_lStar\2/' {} +
javac -nowarn -encoding UTF-8 -d "$CLS" $(find "$GEN" -name R.java)
mkdir -p "$T/classes"; cp -r "$CLS/." "$T/classes/"

# The native libraries' stand-in (stubs/native-libs), built for this machine; tests run with
# java.library.path pointing here.
mkdir -p "$T/native"
for n in aes du msaoaidsec bestip; do
  [ "$T/native/lib$n.so" -nt "$ROOT/stubs/native-libs/empty.c" ] ||
    cc -shared -fPIC -o "$T/native/lib$n.so" "$ROOT/stubs/native-libs/empty.c"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talrivan.live
EOT
