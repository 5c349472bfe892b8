package com.image.singleselector;

final class S20ShowImageActivity$14$1$1$1$1$1 implements Runnable {
    final S20ShowImageActivity$14$1$1$1$1 this$3;

    S20ShowImageActivity$14$1$1$1$1$1(S20ShowImageActivity$14$1$1$1$1 task) {
        this$3 = task;
    }

    @Override
    public void run() {
        // Only queued after the last page was removed, so position - 1 is the new last index and
        // is never negative.
        this$3.this$2.this$1.this$0.this$0.owner.snapHelper.currentPosition = this$3.this$2.this$1.this$0.val$position - 1;
        this$3.this$2.this$1.this$0.this$0.owner.snapHelper.attachToRecyclerView(this$3.this$2.this$1.this$0.this$0.owner.recyclerView);
    }
}
