#!/usr/bin/env bash
# Stand-in for the Android Gradle plugin's AAR and resource handling. Maven runs it
# (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied every AAR of
# the resolved dependency graph (all scopes) to target/aar/.
#  1. unzips each AAR and puts classes.jar (+ libs/*.jar) contents into target/classes, which
#     javac, kotlinc and surefire all have on their classpath (Maven puts the .aar file itself on
#     the classpath, where no class can be loaded from it)
#  2. copies each AAR's res/ and rewrites three aapt2-only constructs that Debian's aapt v1 rejects
#  3. runs aapt v1 once over app res + all AAR res: R.java for the manifest package, for
#     $EXTRA_PACKAGES and for every library package (library classes read their own R class,
#     which AARs do not ship), plus target/resources.ap_ (resources.arsc + compiled XML)
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
shopt -s nullglob
cd "${1:-.}"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
EXTRA_PACKAGES=${EXTRA_PACKAGES:-com.syvinor.shake}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-unpacked" "$T/aar-res" "$T/generated-sources/aapt"
mkdir -p "$T/aar-unpacked" "$T/aar-res" "$T/generated-sources/aapt" "$T/classes" \
         "$T/test-classes/com/android/tools"

SARGS=()
PKGS="$EXTRA_PACKAGES"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"

  # 1. classes (META-INF/*.kotlin_module is kept: kotlinc needs it for top-level functions
  #    such as viewModelScope/lifecycleScope)
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done

  # 2. resources, made digestible for aapt v1
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    # <id name="x"/> (lifecycle 2.3, savedstate 1.1)  -> <item type="id" name="x"/>
    # <attr format=".." name="android:x"/> in a declare-styleable (constraintlayout 2.0)
    #   -> "Attribute android:x has already been defined": drop the format of android: attrs
    find "$T/aar-res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
    # aapt v1 resolves @id/x in file order (material 1.4 layouts reference ids declared
    # further down): let every id reference create the id
    find "$T/aar-res/$name" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#"@id/#"@+id/#g'
    SARGS+=(-S "$T/aar-res/$name")
  fi

  # 3a. every library whose R.txt is non-empty gets an R class in its own package
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done

# 3b. aapt v1. With several -S the first one wins on a duplicate (the others are overlays from
#     below, --auto-add-overlay lets them add new names): app res first. The AARs used here
#     define no resource twice, so their order does not matter.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$APP_RES" "${SARGS[@]}" \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"

# 4. Robolectric build-system properties: the keys org.robolectric.internal.DefaultManifestFactory
#    (Robolectric 4.18.1) reads; it is used when this resource is on the test classpath
ABS=$(pwd)
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ABS/$MANIFEST
android_resource_apk=$ABS/$T/resources.ap_
android_custom_package=$PKG
PROPS
aars=("$T"/aar/*.aar)
echo "android-res.sh: ${#aars[@]} AARs, $(find "$T/generated-sources/aapt" -name R.java | wc -l) R.java, $(stat -c %s "$T/resources.ap_") bytes resources.ap_"
