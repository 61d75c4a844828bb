#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml), from the project root.
# In:  target/aars.txt  (':'-separated .aar paths, written by maven-dependency-plugin)
#      $M2_REPO            the local Maven repository (set by pom.xml; only used to name unpack dirs)
# Out: target/classes/                   classes of every aar (classes.jar + libs/*.jar)
#      target/generated-sources/r/       R.java for the app and for every aar with resources
#      target/resources.ap_              binary resources + manifest, loaded by Robolectric
#      target/test-classes/com/android/tools/test_config.properties
#      target/native/libserver_config.so
set -euo pipefail
trap 'echo "src/build/android.sh failed at line $LINENO" >&2' ERR
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1
fi

rm -rf "$T/aars" "$T/generated-sources/r" && mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
res=() pkgs=() assets=()
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
IFS=: read -ra aars < "$T/aars.txt" || true   # file has no trailing newline
for aar in "${aars[@]}"; do
  # one dir per aar, named by its path in the local repository (group/artifact/version/file):
  # file names alone collide (com.daimajia.androidanimations:library and com.daimajia.easing:library
  # are both library-2.4.aar); an aar outside the repository gets its absolute path
  rel=${aar#"${M2_REPO:-}"/}
  d=$T/aars/${rel%.aar}
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt 1 rejects format= on an android: attr inside <declare-styleable> (aapt2 ignores it)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$pkg")
  elif [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
    pkgs+=("$pkg")   # no resources of its own, but its code uses its R (ids from its dependencies)
  fi
done

# App res first: with several -S, the first one wins.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS

mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$T/native/libserver_config.so" stubs/native/server_config.c
