// Stands in for the B4A runtime library: the beeper that alarmservice declares.
package anywheresoftware.b4a.audio;

/**
 * Empty in this stub, unlike B4A's Beeper, which offers Initialize and Beep.
 */
public class Beeper {
}
