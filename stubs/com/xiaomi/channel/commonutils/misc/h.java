// Stand-in for the Xiaomi commonutils class com.xiaomi.channel.commonutils.misc.h that the vendored
// PackageProcessor posts for submitDelayed: when it runs, it submits the task.
package com.xiaomi.channel.commonutils.misc;

class h implements Runnable {

    private final PackageProcessor processor;
    private final PackageProcessor.Task task;

    h(PackageProcessor processor, PackageProcessor.Task task) {
        this.processor = processor;
        this.task = task;
    }

    @Override
    public void run() {
        processor.submit(task);
    }
}
