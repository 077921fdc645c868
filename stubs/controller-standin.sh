#!/usr/bin/env bash
# Starts a virtual serial line (socat pty pair) and the controller stand-in on one end of it.
# Usage: stubs/controller-standin.sh [ASCII|RTU] [slave or slaves such as 1,7] [modelHex] [registerFile]
# The program then uses the other end: start it with -Dserialio.extraPorts=/tmp/ttyV0 (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
MODE=${1:-ASCII}; SLAVE=${2:-1}; MODEL=${3:-4848}; REGS=${4:-stubs/standin/registers.properties}
A=${PORT_A:-/tmp/ttyV0}; B=${PORT_B:-/tmp/ttyV1}
socat -d -d pty,raw,echo=0,link="$A" pty,raw,echo=0,link="$B" & SOCAT=$!
trap 'kill $SOCAT 2>/dev/null' EXIT
while [ ! -e "$B" ]; do sleep 0.1; done
[ -d target/classes ] || mvn -q -B compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
if [ "$MODE" = RTU ]; then SET="9600 E 8 1"; else SET="9600 E 7 1"; fi
java -cp "target/classes:$(cat target/cp.txt)" standin.ControllerStandIn "$B" "$MODE" "$SLAVE" "$MODEL" $SET $REGS
