#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven build (no Android SDK, no Gradle).
# Maven runs it (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:build-classpath wrote the AAR paths to target/aar-files.txt.
#  1. unpacks each AAR into target/aar/<name>/ and copies its classes.jar (and
#     libs/*.jar) into target/classes, so Maven's compile and test class paths see them;
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/: R.java for the R
#     package and one R per library package -> target/generated-sources/r, and the
#     binary resource APK target/resources.ap_ that Robolectric loads.
# Usage: android-res.sh BASEDIR R_PACKAGE [EXTRA_R_PACKAGES (a:b:c)]
set -euo pipefail
shopt -s nullglob
BASE=$(cd "${1:?basedir}" && pwd)
RPKG=${2:?R package}
EXTRA=${3:-}
T=$BASE/target
AAR=$T/aar
CLS=$T/classes
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$AAR" "$GEN"
mkdir -p "$AAR" "$CLS" "$GEN"
dirs=()
if [ -s "$T/aar-files.txt" ]; then
  IFS=: read -r -a aars < "$T/aar-files.txt" || true   # no trailing newline
  for f in "${aars[@]}"; do
    d=$AAR/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    dirs+=("$d")
  done
fi

# aapt (v1) does not know the <id name="x"/> shorthand that newer AARs use
for d in "${dirs[@]}"; do
  for v in "$d"/res/values*/*.xml; do
    if grep -qE '<id +name=' "$v"; then
      sed -i -E 's#<id +name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$v"
    fi
  done
done

res_args=()
pkgs=()
for d in "${dirs[@]}"; do
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$CLS"; fi
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$CLS"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library whose code reads its own R.* (non-empty R.txt) needs an R class in its package
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
if [ -n "$EXTRA" ]; then IFS=: read -r -a more <<< "$EXTRA"; pkgs+=("${more[@]}"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

# -S order = priority: the app's res first, then the AARs in Maven's dependency order
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --custom-package "$RPKG" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$T/resources.ap_"
