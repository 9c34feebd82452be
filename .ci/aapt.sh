#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes where javac and
# surefire see them, and has Debian's aapt make R (for the app and each library package) and the
# resource package that Robolectric loads.
# Arguments: project folder, build folder, framework-res.apk.
set -euo pipefail
base="$1"; target="$2"; framework="$3"
aars="$target/aar"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name/"
  if [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
  # androidx.test:monitor is a test library: its classes go on the test path only.
  out="$target/classes"; [ "$name" = monitor ] && out="$target/test-classes"
  # The location settings client is a stand-in (stubs/android), in place of the served one.
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' 'com/google/android/gms/location/LocationServices*' \
      'com/google/android/gms/location/SettingsClient*' -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/nda.ap_" \
  --extra-packages "$extra"

# Robolectric's view of the build: the resource package, the manifest and the app's package.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/nda.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.synelin.nda
EOF
