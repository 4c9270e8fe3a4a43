// Stand-in for the P2P player SDK's alarm frame: no camera sends alarms here.
package com.Player.Source;

public class TAlarmFrame {
}
