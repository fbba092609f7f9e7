/*
 * Bridges a FutureCallback into a SimpleFuture: results are dropped once cancelled, an incoming
 * exception or one thrown by the subclass's transform goes to error, and otherwise transform gets
 * the value.
 */
package app.callback;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.SimpleFuture;

public abstract class TransformingCallback<T,F> extends SimpleFuture<T> implements FutureCallback<F>{
    @Override
    public void onCompleted(Exception e, F f) {
        if(isCancelled())  return;
        if(e != null){
            error(e);
            return;
        }
        try{
            transform(f);
        }catch(Exception ex){
            error(ex);
        }
    }

    protected abstract void error(Exception e);
    protected abstract void transform(F f) throws Exception;
}
