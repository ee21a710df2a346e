#!/usr/bin/env bash
# Build step (generate-sources): what the Android Gradle plugin would do, done by hand for Maven.
# 1. the AARs' classes go into target/classes (test-only AARs into target/test-classes);
# 2. Debian's aapt links src/main/res with the AARs' res and writes R.java for the app and each library;
# 3. src/main/java minus excluded-sources.txt, plus stubs/android, become target/src-included;
# 4. Robolectric's test_config.properties points at the linked resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # $1 = aar path; prints the unpacked folder
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    if [ -d "$d/res" ]; then # aapt (API 29) does not read three aapt2-isms
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name=("[^"]*")[^>]*/>#<item type="id" name=\1/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  echo "$d"
}
classes_into() { # $1 = unpacked aar, $2 = class folder
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  return 0
}

main_aars=$(tr ':' '\n' < "$T/aars.txt" | grep . || true)
res_args=(); packages=(com.cyranor.cameralibrary com.cyranor.utilslibrary)
for aar in $main_aars; do
  d=$(unpack "$aar"); classes_into "$d" "$T/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $(tr ':' '\n' < "$T/aars-test.txt" | grep . || true); do
  grep -qxF "$aar" <<<"$main_aars" || classes_into "$(unpack "$aar")" "$T/test-classes"
done

rm -rf "$T/src-included"; mkdir -p "$T/src-included"
tar -C src/main/java --exclude-from=excluded-sources.txt -cf - . | tar -C "$T/src-included" -xf -
[ -d stubs/android ] && cp -r stubs/android/. "$T/src-included/"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/src-included" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quanera.twe
EOF
