#!/usr/bin/env bash
# Android build step of the Maven build (run by exec-maven-plugin in generate-sources, right
# after maven-dependency-plugin:build-classpath wrote the resolved AAR files to
# target/android/aars-main.txt (compile+runtime) and target/android/aars-all.txt (+test)).
#
#  1. explodes every AAR to target/android/aar/NN-<artifactId>-<version>/
#  2. puts its classes.jar (+ libs/*.jar) on the class path by unpacking it into
#     target/classes (compile/runtime AARs; javac and surefire both read that folder)
#     or target/test-classes (test-only AARs such as androidx.test:monitor)
#  3. aapt2-compiles each main AAR's res/ and src/main/res, and links them in one go against
#     the API 29 framework-res.apk: R.java for the app and, via --extra-packages, for every
#     library package with a non-empty R.txt, all with the same merged ids
#     -> target/generated-sources/aapt; resource apk incl. src/main/assets
#     -> target/android/resources.ap_
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#
# Env (set by the pom): BASEDIR, TARGET, APP_PACKAGE. Optional: AAPT2, ANDROID_FRAMEWORK_RES.
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v "$AAPT2" >/dev/null || die "$AAPT2 not found (apt-get install aapt android-framework-res)"
[ -f "$FRAMEWORK_RES" ]        || die "$FRAMEWORK_RES not found (apt-get install android-framework-res)"
command -v unzip >/dev/null    || die "unzip not found (apt-get install unzip)"

OUT=$TARGET/android
EXPLODED=$OUT/aar
FLAT=$OUT/flat
GEN=$TARGET/generated-sources/aapt
APK=$OUT/resources.ap_
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

UNPACKED=$OUT/unpacked-classes.txt   # files this script put into the class folders last time

# forget the previous run (so a removed or upgraded AAR leaves no stale classes behind)
if [ -f "$UNPACKED" ]; then xargs -r -d '\n' rm -f -- < "$UNPACKED"; fi
rm -rf "$EXPLODED" "$FLAT" "$GEN" "$APK" "$UNPACKED"
mkdir -p "$EXPLODED" "$FLAT" "$GEN" "$CLASSES" "$TEST_CLASSES"

# build-classpath writes one line, ':'-separated
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t main_aars < <(read_list "$OUT/aars-main.txt")
mapfile -t all_aars  < <(read_list "$OUT/aars-all.txt")

explode() {  # $1 aar, $2 index -> prints the folder
  local dir
  dir=$EXPLODED/$(printf '%02d' "$2")-$(basename "$1" .aar)
  unzip -qq -o "$1" -d "$dir"
  echo "$dir"
}
unpack_classes() {  # $1 exploded AAR folder, $2 class folder
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qq -o "$jar" -d "$2"
      unzip -Z1 "$jar" | grep -v '/$' | sed "s|^|$2/|" >> "$UNPACKED"
    fi
  done
}

overlays=()   # aapt2 -R <compiled res of one AAR>
packages=()   # library packages that need an R class
n=0
for aar in "${main_aars[@]}"; do
  n=$((n + 1))
  dir=$(explode "$aar" "$n")
  unpack_classes "$dir" "$CLASSES"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then packages+=("$pkg"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$FLAT/$(basename "$dir").zip"
    # Maven lists direct dependencies first; later -R overlays win, so prepend.
    overlays=(-R "$FLAT/$(basename "$dir").zip" "${overlays[@]}")
  fi
done

for aar in "${all_aars[@]}"; do   # test-scope AARs: classes only
  printf '%s\n' "${main_aars[@]}" | grep -qxF "$aar" && continue
  n=$((n + 1))
  dir=$(explode "$aar" "$n")
  unpack_classes "$dir" "$TEST_CLASSES"
done

# jar metadata that has no place in a class folder
for d in "$CLASSES" "$TEST_CLASSES"; do
  rm -rf "$d/META-INF/MANIFEST.MF" "$d/module-info.class" "$d/META-INF/versions"
done

"$AAPT2" compile --dir "$APP_RES" -o "$FLAT/app.zip"

link_args=(-o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" --java "$GEN"
           --custom-package "$APP_PACKAGE" --auto-add-overlay
           --output-text-symbols "$OUT/R.txt")
if [ ${#packages[@]} -gt 0 ]; then
  link_args+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)")
fi
if [ -d "$APP_ASSETS" ]; then link_args+=(-A "$APP_ASSETS"); fi
"$AAPT2" link "${link_args[@]}" "${overlays[@]}" -R "$FLAT/app.zip"   # the app's res win

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF

echo "android-res.sh: ${#main_aars[@]} main + $((${#all_aars[@]} - ${#main_aars[@]})) test-only AARs, $((${#overlays[@]} / 2)) with res; R for $APP_PACKAGE + ${#packages[@]} library packages; $APK"
