// Stand-in for a OneSignal outcome type; the code only names it.
package d.j;

public class q3 {
}
