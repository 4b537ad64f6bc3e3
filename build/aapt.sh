#!/usr/bin/env bash
# generate-sources step; target/aars.txt (colon-separated AAR paths) comes from dependency:build-classpath.
# 1) unzip each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#    so javac and surefire see the classes;
# 2) aapt (v1): src/main/res + every AAR's res -> target/resources.apk (binary resources for Robolectric)
#    and R.java for the app and each library package with resources -> target/generated-sources/r;
# 3) target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
SKIP=" androidx.cardview androidx.lifecycle.process "   # R classes hand-written in src/main/java
pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

res=(-S src/main/res) assets=() extra=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
mkdir -p "$T/classes" "$T/aar"
IFS=: read -ra aars < "$T/aars.txt" || true   # file has no trailing newline
for a in "${aars[@]}"; do
  g=${a%/*/*/*}; d=$T/aar/${g##*/}.$(basename "$a" .aar)/    # e.g. target/aar/appcompat.appcompat-1.3.1/
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # aapt1 lacks <id name=".."/>, rejects format= on android: attrs in declare-styleable,
    # and forward @id/ references in layouts
    [ -d "$d"res ] && find "$d"res -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} + \
      && find "$d"res -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d"assets ] && assets+=(-A "$d"assets)
  if [ -n "$(ls -A "$d"res 2>/dev/null)" ]; then
    res+=(-S "$d"res)
    p=$(pkg "$d"AndroidManifest.xml)
    [[ $SKIP == *" $p "* ]] || extra+=("$p")
  fi
done

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
