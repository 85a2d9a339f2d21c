/*
 * Blocks the running thread for two seconds, then resumes the root view's animation; an interrupt
 * only logs and resumes early.
 */
package com.evrotia.goscreenlock.theme.revolve;

/**
 * 延时恢复RootView动画
 */
final class RootViewDelayTask implements Runnable {
    
    private RootView rootView;
    
    RootViewDelayTask(RootView view) {
        rootView = view;
    }
    
    @Override
    public final void run() {
        // 延迟开启动画
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        rootView.resumeAnimation();
    }
}
