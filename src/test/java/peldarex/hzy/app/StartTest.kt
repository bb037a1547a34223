package peldarex.hzy.app

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun manifestApplicationIsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, peldarex.hzy.app.base.App::class.java.cast(app))
        assertSame(app, hzy.app.networklibrary.base.App.instance())
    }
}
