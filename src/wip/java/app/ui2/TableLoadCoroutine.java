package app.ui2;

import app.ui.ViewUtils;

/**
 * Coroutine body that rebuilds the shared table for one page range. Each run is a fresh instance
 * carrying pageStart and pageEnd.
 */
@k3.e_2(c = "com.obraren.MainActivity$onCreate$10$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class TableLoadCoroutine extends k3.i_2 implements o3.p_2 {
    public final int pageStart;
    public final int pageEnd;

    public TableLoadCoroutine(int start, int end, i3.d_2 completion) {
        super(2, completion);
        this.pageStart = start;
        this.pageEnd = end;
    }

    @Override
    public final i3.d_2 c(Object value, i3.d_2 completion) {
        return (i3.d_2) new TableLoadCoroutine(this.pageStart, this.pageEnd, completion);
    }

    @Override
    public final Object g(Object scope, Object completion) {
        return ((TableLoadCoroutine) this.c(scope, (i3.d_2) completion)).j(g3.h_2.a);
    }

    @Override
    public final Object j(Object result) {
        // Rethrows a failed resume result, so the table is never rebuilt after an error.
        ViewUtils.throwIfFailure(result);
        // Uses an empty filter with the default sort and order; the result replaces
        // AppUtils.currentTable.
        AppUtils.currentTable = AppUtils.createTable(this.pageStart, this.pageEnd, "", true, AppUtils.defaultSort, AppUtils.defaultOrder);
        return g3.h_2.a;
    }
}
