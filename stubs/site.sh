#!/usr/bin/env bash
# Stand-in site network for trying the program by hand (run as root, needs iproute2 and python3).
# Two network namespaces joined by a veth pair: "site" (192.168.0.1, the program and a mail server
# stand-in on 127.0.0.1:25) and "amps" (three amplifier stand-ins at 192.168.0.11, .12 and .13).
# Nothing in them reaches this machine's own interfaces.
#   stubs/site.sh         builds, (re)starts the stand-ins, then runs the program on $DISPLAY
#   stubs/site.sh stop    ends the stand-ins and removes the namespaces
set -u
cd "$(dirname "$0")/.."
RUN=stubs/run

stop() {
    for pid in "$RUN"/*.pid; do
        [ -f "$pid" ] && kill "$(cat "$pid")" 2>/dev/null
        rm -f "$pid"
    done
    ip netns pids amps 2>/dev/null | xargs -r kill 2>/dev/null
    ip netns pids site 2>/dev/null | xargs -r kill 2>/dev/null
    sleep 1
    ip netns del amps 2>/dev/null
    ip netns del site 2>/dev/null
}

stop
[ "${1:-}" = "stop" ] && exit 0

# Build outside the namespaces, where the registries are reachable.
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt || exit 1
CP="target/classes:$(cat target/classpath.txt)"
FXPATH=$(tr ':' '\n' < target/classpath.txt | grep '/org/openjfx/' | paste -sd: -)

mkdir -p "$RUN"
ip netns add site
ip netns add amps
ip link add veth-site type veth peer name veth-amps
ip link set veth-site netns site
ip link set veth-amps netns amps
ip -n site link set lo up
ip -n site addr add 192.168.0.1/24 brd + dev veth-site
ip -n site link set veth-site up
ip -n site route add default dev veth-site
ip -n amps link set lo up
for n in 11 12 13; do ip -n amps addr add 192.168.0.$n/24 brd + dev veth-amps; done
ip -n amps link set veth-amps up

# The SNMP port and write community that the program will use.
SETTINGS='src\main\resources\config\AppSetting.properties'
[ -f "$SETTINGS" ] || SETTINGS=src/main/resources/config/AppSetting.properties
PORT=$(sed -n 's/^port=//p' "$SETTINGS")
WRITE=$(sed -n 's/^write_community=//p' "$SETTINGS")

amp() {  # ip host mac model size
    ip netns exec amps java -cp "$CP" standin.AmplifierStandIn "$@" "$PORT" "$WRITE" > "$RUN/$2.log" 2>&1 &
    echo $! > "$RUN/$2.pid"
}
amp 192.168.0.11 AMP-LOBBY 00-04-A3-00-00-11 DPA22 2x2
amp 192.168.0.12 AMP-HALL 00-04-A3-00-00-12 DPA44 4x4
amp 192.168.0.13 AMP-PATIO 00-04-A3-00-00-13 DPA102PM 2x2

ip netns exec site python3 -u -m smtpd -n -c DebuggingServer 127.0.0.1:25 > "$RUN/mail.log" 2>&1 &
echo $! > "$RUN/mail.pid"

echo "stand-ins started; logs in $RUN/"
ip netns exec site java --module-path "$FXPATH" --add-modules javafx.controls,javafx.fxml \
    -cp "$CP" com.pridavel.MainApp
