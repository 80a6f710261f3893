/*
 * A Kotlin suspend lambda of two arguments that rebuilds AppUtils.yearData for a fixed start and
 * end. create copies both bounds into a new instance bound to the given completion, and invoke
 * creates one and runs invokeSuspend with Unit. The body has no suspension point, so the table is
 * built and stored in a single step.
 */
package app.ui2;

import app.ui.ViewUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TableLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int pageStart;
    public final int pageEnd;

    public TableLoadCoroutine(int start, int end, Continuation completion) {
        super(2, completion);
        this.pageStart = start;
        this.pageEnd = end;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return (Continuation) new TableLoadCoroutine(this.pageStart, this.pageEnd, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TableLoadCoroutine) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value is handed to ViewUtils.throwIfFailure before any table work starts.
        ViewUtils.throwIfFailure(result);
        // A full load of every day (no date filter) in the current zone and summer time; the
        // result replaces AppUtils.yearData.
        AppUtils.yearData = AppUtils.createTable(this.pageStart, this.pageEnd, "", true, AppUtils.vnd, AppUtils.suveaeg);
        return Unit.INSTANCE;
    }
}
