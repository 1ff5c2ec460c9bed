#!/bin/bash
# Compiles the Kotlin sources of src/main/java (against the Java sources, the R classes and the
# libraries) into target/classes, before javac compiles the Java sources. $1: the class path.
set -e
cd "$(dirname "$0")/.."
KOTLIN_FILES=$(find src/main/java -name '*.kt')
[ -z "$KOTLIN_FILES" ] && exit 0
java -cp "$(ls target/kotlinc/*.jar | paste -sd:)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -nowarn -cp "$1" -d target/classes \
  src/main/java stubs/src target/generated-sources/r
