/*
 * Shows one shop list fragment in a non-swiping pager, under a city picker and a keyword search
 * bar. The title, city and eventType extras are read from the Intent before super.onCreate.
 * initView fills an empty city from the device location, starts a background lookup of that city's
 * position in OptionData's area lists, wires the search field and builds the pager. Searches pass
 * the keyword to mFragment and request data again, and the picker sends a new city through
 * setLocalCity. option1, option2 and option3 are shared by the background lookup, the picker's
 * starting selection and the picker's callback.
 */
package peldarex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

class ShopListActivity : AppBaseActivity() {
    private lateinit var mFragment: ShopListFragment
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Indices into OptionData.areaList1, areaList2 and areaList3 that preselect the picker wheels;
     * they stay 0 until the lookup or a picker choice sets them.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0

    private var title = ""
    private var eventType = ""
    private val mList = ArrayList<ShopListFragment> ()

    /**
     * Ids of the selected area at each level, set together with the matching indices.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    private var city = ""

    companion object {

        /**
         * Starts the activity rather than returning an instance; the title defaults when a caller
         * leaves it out.
         */
        fun newInstance(mContext: Context, city: String, eventType: String, title: String = "店铺列表") {
            mContext.startActivity(Intent(mContext, ShopListActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("city", city)
                    .putExtra("eventType", eventType))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_shop_list
    }
    
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * The extras are read before super.onCreate, so the fields already hold them if the base class
     * builds the view from there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        city = intent.getStringExtra("city")
        eventType = intent.getStringExtra("eventType")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // An empty city from the Intent falls back to the location-based city.
        if(city.length == 0){
            city = getCityLocation(mContext)
        }
        // The lookup receives the city as it is at this moment; later picker changes do not reach
        // it.
        initAddressOption(city)
        findViewById<TextViewApp>(R.id.address_area_text_top).text = city
        findViewById<TextViewApp>(R.id.address_area_text_top).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v:View?){
                if(AppUtil.isFastClick())return
                AppUtil.hideInput(this@ShopListActivity)
                showChoose(findViewById<TextViewApp>(R.id.address_area_text_top))
            }
        })

        // Search input drops emoji and is capped at 12 characters.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(12))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v:View?){
                if(AppUtil.isFastClick())return
                AppUtil.hideInput(mContext)
                val keyword = findViewById<EditTextApp>(R.id.search_edit).text.toString()
                // The button and the keyboard search action both do this: set the keyword, then
                // call requestData(true).
                mFragment.setKeyWord(keyword)
                mFragment.requestData(true)
            }
        })
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    val keyword = findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    mFragment.setKeyWord(keyword)
                    mFragment.requestData(true)
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false
            }
        })
        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Runs on every touch and returns false, so the field still gets the touch.
                setRect(this@ShopListActivity, findViewById<EditTextApp>(R.id.search_edit), event)
                return false
            }
        })

        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every text change, including when the field is cleared.
                setDrawable(this@ShopListActivity, mContext, findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
            }
        })
        initData()
        //初始化ViewPager和Fragment
        initViewpager()
    }

     /**
      * Clearing mList first stops a second call from adding a second fragment; with one fragment
      * the offscreen limit works out to 1.
      */
     private fun initViewpager(){
         mList.clear()

         mFragment = ShopListFragment.newInstance(eventType, city)
         mList.add(mFragment)

         val viewpager = findViewById<NoSlideViewPager>(R.id.viewpager)
         viewpager.offscreenPageLimit = mList.size
         mAdapter = FragmentAdapter(supportFragmentManager, mList)
         viewpager.adapter = mAdapter
    }

    private fun initAddressOption(city: String) {
        // Runs on an executor thread because loading the area list may be slow. It scans each
        // first-level area's children for the first name equal to city; flag then stops both
        // loops. Example: a match at areaList1[3].child[5] gives option1 = 3 and option2 = 5, and
        // option3 keeps its value.
        ExecutorObj.newExecutorService().execute (object :Runnable{
            override fun run() {
                OptionData.getAreaList(mContext)
                if(city.isNotEmpty()){
                    var flag = false
                    for (i in OptionData.areaList1.indices) {
                        if(flag)break
                        val area = OptionData.areaList1[i]
                        for (j in area.child.indices){
                            if(flag)break
                            val area2 = area.child[j]
                            if(area2.name == city){
                                // Set on the main thread, and only while the city is still this
                                // one: a city picked meanwhile keeps the indices it set.
                                runOnUiThread {
                                    if (area2.name == city) {
                                        option1 = i
                                        option1Id = area.id
                                        option2 = j
                                        option2Id = area2.id
                                    }
                                }
                                // Set after posting the update so that the inner and outer loops
                                // both stop at the first match.
                                flag = true
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads the area list again in case the background load has not finished, then opens the
     * picker at the stored indices; null is passed where a fourth list would go.
     */
    private fun showChoose(tx: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3, OptionData.areaList1, OptionData.areaList2, null,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                    //返回的分别是三个级别的选中位置
                    if (city == OptionData.areaList2[options1][options2].name) return@OnOptionsSelectListener //选择和当前一样的不执行

                    val address = (OptionData.areaList1[options1].name + OptionData.areaList2[options1][options2].name
                            + OptionData.areaList3[options1][options2][options3].name)
                    // The ids are read from the same positions as the indices chosen in the
                    // picker.
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id

                    // Only the second-level name becomes the city. Because the early return
                    // compares just this name, choosing another district in the current city
                    // changes nothing: with city equal to areaList2[2][4].name, picking (2, 4, 1)
                    // returns before any field is updated.
                    city = OptionData.areaList2[options1][options2].name
                    tx.text = city
                    this.option1 = options1
                    this.option2 = options2
                    this.option3 = options3
                    // The fragment gets the new city here; the shown code makes no request after
                    // this call.
                    mFragment.setLocalCity(city)
                }, "选择城市", R.color.black).show()
    }

    /**
     * Called from initView before the pager is built.
     */
    private fun initData() {

    }
}
