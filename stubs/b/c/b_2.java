// Stand-in for RxJava 1's Action1 under its shipped short name (b.c.b, not served by any registry
// here): the action given to b.e_2.b(...).
package b.c;

import rx.functions.Action1;

public interface b_2 extends Action1<Object> {
}
