#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) as: android-resources.sh <basedir> <build dir>
# In:  <build dir>/aar-compile.txt and aar-test.txt: ':'-separated AAR paths written by maven-dependency-plugin.
# Out: the AARs' classes unpacked into <build dir>/classes (compile scope) or <build dir>/test-classes (test scope);
#      R.java for the app and for each library whose code uses its own R, in <build dir>/generated-sources/r;
#      the resource APK <build dir>/app.ap_ and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
shopt -s nullglob
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-resources.sh: needs Debian's aapt: apt-get install aapt android-framework-res" >&2; exit 1
fi
manifest=$base/src/main/AndroidManifest.xml apk=$target/app.ap_
config=$target/test-classes/com/android/tools/test_config.properties
# Skip when nothing that goes into the APK changed since the last run.
if [ -f "$apk" ] && [ -f "$config" ] && [ -z "$(find "$0" "$manifest" "$base/src/main/res" "$base/src/main/assets" \
     "$target"/aar-*.txt -newer "$apk" 2>/dev/null | head -1)" ]; then
  echo "android-resources.sh: up to date"; exit 0
fi
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

exploded=$target/aar-exploded gen=$target/generated-sources/r
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$(dirname "$config")"
res=(-S "$base/src/main/res") libs=() n=0
for scope in compile test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  IFS=: read -r -a aars < "$target/aar-$scope.txt" || true
  for aar in "${aars[@]}"; do
    dir=$exploded/$((n += 1))             # numbered: two AARs may share a file name (runtime-1.1.1.aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$out"; done
    if [ $scope = compile ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      lib=$(pkg_of "$dir/AndroidManifest.xml")
      if unzip -p "$dir/classes.jar" | grep -aF "${lib//.//}/R\$" >/dev/null; then libs+=("$lib"); fi
    fi
  done
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$(printf '%s\n' "${libs[@]}" | sort -u | paste -sd:)" -F "$apk"

cat > "$config" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$(pkg_of "$manifest")
PROPS
