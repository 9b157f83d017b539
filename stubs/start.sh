#!/usr/bin/env bash
# Starts the stand-in host with the built mod loaded (build first with `mvn verify`); it reads
# typed commands from standard input. Usage: bash stubs/start.sh [game directory, default run]
# Speak to Voice Controls by appending a line to the stand-in microphone, $STANDIN_MIC
# (default <game directory>/mic.txt).
cd "$(dirname "$0")/.." || exit 1
[ -e /etc/asound.conf ] || cp stubs/asound.conf /etc/asound.conf
game_dir=${1:-run}
mkdir -p "$game_dir"
export STANDIN_MIC=${STANDIN_MIC:-$game_dir/mic.txt}
exec java -Djava.awt.headless=true -Dgame.dir="$game_dir" -Dvoicecontrols.powershell=stubs/speech/powershell \
  -cp "target/classes:$(cat target/classpath.txt)" host.Start
