/*
 * Application entry that, after base startup, runs push setup inline and hands share setup to an
 * executor thread.
 */
package peldarex.hzy.app.base

import hzy.app.networklibrary.util.ExecutorObj

class App : hzy.app.networklibrary.base.App() {

    override fun onCreate() {
        super.onCreate()
        initJpush()
        // 延迟3秒后在后台线程初始化分享
        ExecutorObj.newExecutorService().execute {
            Thread.sleep(3000L)
            initShare()
        }
    }

    private fun initJpush(){
    }

    private fun initShare(){

    }
}
