/*
 * Lets the user find a place in one city by typing. Each text change starts an asynchronous POI
 * search, and the results refill a list that the adapter shares. Tapping a row copies that place
 * into a SearchAddressEvent tagged with the caller's eventType, posts it on the default EventBus
 * and closes the screen.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

import org.greenrobot.eventbus.EventBus

/**
 * 搜索地址：按关键字搜索城市内的地点，选中后以SearchAddressEvent返回，eventType为打开时传入的值
 */
class SearchAddressActivity : BaseActivity() {
    /**
     * Limits every search to this city, which is empty when the opener passed none.
     */
    private var city = ""
    /**
     * Copied unchanged into each posted event, so the receiver can match the event to its own
     * request.
     */
    private var eventType = ""
    /**
     * The adapter holds this same list, so poiSearch clears and refills it in place and then
     * notifies the adapter.
     */
    private val mList = ArrayList<PoiItem>()
    private lateinit var mAdapter: BaseRecyclerAdapter<PoiItem>

    companion object {
        // Puts city and eventType into the intent under the keys that onCreate reads back.
        fun newInstance(mContext: BaseActivity, city: String, eventType: String) {
            mContext.startActivity(Intent(mContext, SearchAddressActivity::class.java)
                    .putExtra("city", city)
                    .putExtra("eventType", eventType))
        }
    }

    override fun getLayoutId(): Int = R.layout.gaode_activity_search_address

    // 无结果的提示只盖住列表，搜索框仍可输入
    override fun getEmptyLayout(): View = findViewById<RecyclerView>(R.id.recycler_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so they are set before BaseActivity.onCreate
        // calls initView.
        city = intent.getStringExtra("city") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<PoiItem>(R.layout.gaode_item_search_address, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.title
                // The second line joins the district name and the snippet with no separator
                // between them.
                holder.itemView.findViewById<TextView>(R.id.address_text).text = info.adName + info.snippet
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The tap is ignored when AppUtil.isFastClick returns true.
                if (AppUtil.isFastClick()) return
                val info = mList[position]
                val searchAddressEvent = SearchAddressEvent()
                searchAddressEvent.addressProvince = info.provinceName   //省份
                searchAddressEvent.addressCity = info.cityName            //城市
                searchAddressEvent.addressArea = info.adName              //区
                searchAddressEvent.addressName = info.title               //名称
                // Latitude and longitude are taken from the POI's LatLonPoint.
                searchAddressEvent.longitude = info.latLonPoint.longitude
                searchAddressEvent.latitude = info.latLonPoint.latitude
                searchAddressEvent.address = info.snippet                 //地址
                searchAddressEvent.eventType = eventType
                EventBus.getDefault().post(searchAddressEvent)
                finish()
            }
        })
        recyclerView.adapter = mAdapter

        val searchEdit = findViewById<EditText>(R.id.search_edit)
        searchEdit.addTextChangedListener(object : TextWatcher {
            // Every edit starts a search, so typing three characters sends three requests; the
            // keyword check in the result callback hides all but the latest result.
            override fun afterTextChanged(s: Editable?) {
                poiSearch(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The keyboard's search action hides the input and searches the current text again;
        // returning false leaves the action to default handling.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(this)
                poiSearch(searchEdit.text.toString())
            }
            false
        }
    }

    /**
     * 按关键字搜索当前城市的POI，输入变化时重新搜索
     */
    private fun poiSearch(keyword: String) {
        // A blank keyword, such as only spaces, clears the list without sending a request and
        // shows the content view, not the no-data view.
        if (keyword.isBlank()) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
            showEmptyContentView()
            return
        }
        // The empty second argument sets no category filter, and city bounds the search area.
        val query = PoiSearch.Query(keyword, "", city)
        // Only the first page of up to 20 places is requested.
        query.pageSize = 20
        query.pageNum = 1
        val poiSearch = PoiSearch(mContext, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 较早的关键字晚到的结果不再显示
                if (isFinishing || keyword != findViewById<EditText>(R.id.search_edit).text.toString()) return
                mList.clear()
                // A failing rCode or a null result leaves the list empty.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) result?.pois?.let { mList.addAll(it) }
                mAdapter.notifyDataSetChanged()
                // An empty list switches to the no-data view.
                if (mList.isEmpty()) showEmptyNoDataView() else showEmptyContentView()
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
        })
        poiSearch.searchPOIAsyn()
    }
}
