/*
 * Shows the user's purchase records as a paged list whose pages are fetched from the order service
 * and bound to rows that open media details when tapped. onCreate wires the paged recycler view to
 * an anonymous data source. The view calls loadPage with a page number and size, and the Retrofit
 * callback reports back through the PageLoadListener. The data source keeps no list of its own, so
 * getData returns null and refresh and setData do nothing.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.ApiClient
import com.solratra.common.ui.activity.base.BaseActivity
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.MediaOrderDto
import com.zenberia.gsxb.model.MediaOrderListResponse
import com.zenberia.gsxb.ui.view.GsPageRecyclerView
import com.zenberia.gsxb.ui.view.PagedDataSource
import app.databinding.PageList2Binding
import app.util2.booleanOrFalse
import app.player.loadImage
import app.player.ui.PageLoadListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPurchaseActivity : BaseActivity() {
    lateinit var binding: PageList2Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be assigned here before any access below; reading it
        // earlier throws.
        binding = PageList2Binding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)
        initToolbar()
        setActionBarTitle("我的购买")
        binding.pageRecyclerView.setPageIndex(true)
        binding.pageRecyclerView.setPageGenerater(object : PagedDataSource {
            override fun refresh() {
                //do nothing
            }

            override fun setData(datas: List<Any>) {
                //do nothing
            }

            override fun getData(): List<Any>? {
                return null
            }

            override fun createViewHolder(parent: ViewGroup): GsPageRecyclerView.PageViewHolder {
                val itemView = LayoutInflater.from(this@MyPurchaseActivity)
                    .inflate(R.layout.item_purchase_record, parent, false)
                return OrderViewHolder(itemView)
            }

            override fun loadPage(page: Int, pageSize: Int, lis: PageLoadListener<Any>) {
                // The request is enqueued, so results arrive later through the callback rather
                // than being returned from loadPage.
                ApiClient.gsService
                    .getMediaOrderList(1, page, pageSize, null, System.currentTimeMillis())
                    .enqueue(object : Callback<MediaOrderListResponse> {
                        override fun onFailure(call: Call<MediaOrderListResponse>, t: Throwable) {
                            lis.onLoadFailed(page, t.message)
                        }

                        override fun onResponse(
                            call: Call<MediaOrderListResponse>,
                            response: Response<MediaOrderListResponse>
                        ) {
                            val body = response.body()
                            if (body?.isSuccess.booleanOrFalse()) {
                                // A successful response with null data is reported as an empty
                                // page; for example, page 3 succeeds with zero items and a count
                                // of 0.
                                val data = body?.data ?: ArrayList(0)
                                lis.onLoadSucceeded(page, data, data.size)
                            } else {
                                // A non-success flag or a missing body is reported as a failure
                                // with no message, while transport errors pass t.message.
                                lis.onLoadFailed(page, null)
                            }

                        }
                    })
            }
        })


        binding.pageRecyclerView.clearItemDecorations()
        binding.pageRecyclerView.apply {
            resetState()
        }
    }

    /**
     * Each findViewById is asserted non-null, so a layout missing any of these ids throws when the
     * holder is created.
     */
    inner class OrderViewHolder(itemView: View) : GsPageRecyclerView.PageViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)!!

        val titleZh: TextView = itemView.findViewById(R.id.tvTitleZh)!!
        val titleEn = itemView.findViewById<TextView>(R.id.title_en)!!

        val orderTime = itemView.findViewById<TextView>(R.id.order_time)!!
        val orderStatus = itemView.findViewById<TextView>(R.id.order_status)!!


        override fun bind(data: Any?) {
            // Data of any other type leaves the row's views and order untouched.
            if (data is MediaOrderDto) {
                order = data
                cover.loadImage(data.mediaInfo?.coverFileUrl)
                titleZh.text = data.mediaInfo?.titleZh
                titleEn.text = data.mediaInfo?.titleEn
                orderTime.text = data.orderTime
                orderStatus.text = data.getOrderStatusName()
            }
        }

        var order: MediaOrderDto? = null

        init {
            // The listener reads order at click time, so it opens the media bound most recently. A
            // row with no order or no media id does nothing.
            itemView.setOnClickListener {
                val id = order?.mediaInfo?.id
                if (id != null) {
                    MediaDetailsActivity.start(itemView.context, id)
                }
            }
        }
    }
}
