// Stand-in for OneSignal's influence channel type; the code only names it.
package d.j.n5.c;

public class b_2 {
}
