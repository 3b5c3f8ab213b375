package com.uc.videoflow.business.newuserguide;

final class DismissRunnable implements Runnable {
    final GenerateFinishRunnable parent;

    DismissRunnable(GenerateFinishRunnable paramRunnable) {
        parent = paramRunnable;
    }

    @Override
    public final void run() {
        // Final step of the two-second sequence; closes the progress dialog.
        parent.dialog.dismiss();
    }
}
