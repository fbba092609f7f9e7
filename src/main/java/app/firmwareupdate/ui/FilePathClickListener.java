/*
 * On a click, null-checks the owning fragment, the stored file path and the clicked view. It then
 * hands all three to a DeferredTask run on a new single-thread executor, so the work runs off the
 * thread that delivered the click.
 */
package app.firmwareupdate.ui;

import android.view.View;

import java.util.concurrent.Executors;

import room.dispatchers.DeferredTask;

import kotlin.jvm.internal.Intrinsics;

public final class FilePathClickListener implements View.OnClickListener {
    public final MainHttpUpdateFragment owner;
    public final String filePath;

    public FilePathClickListener(MainHttpUpdateFragment owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View view) {
        MainHttpUpdateFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        String path = this.filePath;
        Intrinsics.checkNotNullParameter(path, "$filePath");

        Intrinsics.checkNotNullParameter(view, "view");

        // Each click creates its own executor, so repeated clicks can run tasks at the same time.
        Executors.newSingleThreadExecutor().execute(new DeferredTask(fragment, path, view, 8));//execute in a deferred task
    }
}
