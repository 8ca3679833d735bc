package com.zenlezo.app75223.Home.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.views.LevelBeamView
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.ItemInfo
import com.zenlezo.app75223.structure.MultiLevelListAdapter

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove{

    private lateinit var context: Context
    private var nav_mail: ImageView? = null
    private var baseStyle: BaseStyle? = null
    private var first: String? = null

    private inner class ListAdapter() :
        MultiLevelListAdapter() {
        /**
         * Caches the row's child views so that lookups happen once per inflated row.
         */
        private inner class ViewHolder{
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var ll_sideline: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var upperPartitionLineLay: LinearLayout? = null

        }

        /**
         * Builds one drawer row. Rows are recycled, so every branch below must set the visibility
         * of each part it uses, or the row keeps what its last item left behind.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            val holder: ViewHolder

            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)
                holder.nameView = convertView!!.findViewById(R.id.dataItemName) as TextView

                // first must be set before the first row is built, or this throws. Text direction
                // is chosen only when a row is inflated, so recycled rows keep the direction they
                // were created with.
                if(first!!.equals("ar")) {
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_RTL
                } else if(first!!.equals("fa")){
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_RTL
                }else
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_INHERIT

                holder.arrowView = convertView.findViewById(R.id.dataItemArrow) as ImageView
                holder.imageView = convertView.findViewById(R.id.dataItemImage) as ImageView
                holder.mainLay = convertView.findViewById(R.id.mainLay) as RelativeLayout?
                holder.underlineLay = convertView.findViewById(R.id.underLinelay) as LinearLayout?
                holder.upperPartitionLineLay = convertView.findViewById(R.id.upperPartitionLineLay) as LinearLayout?
                holder.ll_sideline = convertView.findViewById(R.id.ll_sideline) as LinearLayout?
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE

                // The holder rides on the view's tag, so the else branch can skip findViewById on
                // reuse.
                convertView!!.tag = holder

            } else {
                holder = convertView.tag as ViewHolder
            }

            // Every obj must be a BaseItem or this cast throws ClassCastException; the later
            // obj.name and obj.cat reads rely on it.
            holder.nameView!!.text = (obj as BaseItem).name
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))
            // A default style is created once so the colour lookups below have an object to read
            // from.
            if (baseStyle == null)
                baseStyle = BaseStyle()
            // Colours pass through Helper.colorcodeverify before Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse. The level branches may set this
            // background again.
            convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val name: String

            // FROM_HTML_MODE_LEGACY exists only from API 24; older devices use the one-argument
            // form. name holds the tag-free text for the comparison on level 0 rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                name = Html.fromHtml(getGetname(), Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                name = Html.fromHtml(getGetname()).toString()
            }
            // Level 0 rows are matched by display text against string resources, in this order:
            // call, email, name, share, Blogs, Login, then the fallback. A name that matches more
            // than one text takes the first branch.
            if (itemInfo.level == 0) {
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.call)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    try {
                        // A null phone makes the !! below throw, and the catch then leaves the row
                        // visible. Only an empty string hides the call row.
                        var business_contact_phone = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone
                        if(business_contact_phone?.equals("")!!){
                            holder.mainLay!!.visibility = View.GONE
                        }
                        else
                            holder.mainLay!!.visibility = View.VISIBLE
                    }catch (e:Exception){
                        holder.mainLay!!.visibility = View.VISIBLE
                    }

                    val phoneDrawable = resources.getDrawable(R.drawable.nav_headphones)
                    phoneDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = phoneDrawable
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.userEmail)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE

                    val emailView = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email
                    // Kotlin's nullable equals returns false for null, so a missing email keeps
                    // the row visible; only an empty string hides it.
                    if (emailView.equals("")) {
                        holder.mainLay!!.visibility = View.GONE
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                    }

                    val mailDrawable = resources.getDrawable(R.drawable.nav_mail)
                    mailDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = mailDrawable
                } else if (itemInfo.level == 0 && obj.name.equals(name)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.share)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    val shareAllowed = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                    // A null setting is not 0, so missing share settings show the row; only an
                    // explicit 0 hides it.
                    if (shareAllowed != 0) {
                        holder.mainLay!!.visibility = View.VISIBLE
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                    }

                    val shareDrawable = resources.getDrawable(R.drawable.nav_heart)
                    shareDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = shareDrawable
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.Blogs)) {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                    holder.imageView!!.visibility=View.GONE

                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.Login)) {
                    // The Login row is hidden either way; the guest branch differs only in leaving
                    // the icon as it was.
                    val guest= SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)
                    if (guest) {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.upperPartitionLineLay!!.visibility = View.GONE
                    }else {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                        holder.imageView!!.visibility=View.GONE
                        holder.upperPartitionLineLay!!.visibility = View.GONE
                    }

                } else if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.imageView!!.background = null
                    holder.imageView!!.visibility=View.GONE
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                }

            } else if (itemInfo.level == 1) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.upperPartitionLineLay!!.visibility = View.GONE
                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 2) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
                holder.upperPartitionLineLay!!.visibility = View.GONE
            } else if (itemInfo.level == 3) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.upperPartitionLineLay!!.visibility = View.GONE
                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 4 && !itemInfo.isExpandable) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 5 && !itemInfo.isExpandable) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            }

            // This runs after the level branches and overrides them: cat above 14 hides the icon,
            // cat 0 forces it visible, and 1 to 14 keep the level's choice.
            if (obj.cat > 14)
                holder.imageView!!.visibility = View.GONE
            else if (obj.cat == 0)
                holder.imageView!!.visibility = View.VISIBLE

            if (itemInfo.isExpandable) {

                if (clickedObject != null && clickedObject == obj)
                    convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                holder.arrowView!!.visibility = View.VISIBLE
                // The arrow points up while expanded and down while collapsed; it is tinted after
                // setImageResource so the tint lands on the new drawable.
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)
                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                if (itemInfo.level == 0)
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                else
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                holder.arrowView!!.visibility = View.GONE
            }

            // The side line marks expanded rows only; collapsed rows remove it so recycled rows do
            // not show a stale line.
            if (itemInfo.isExpanded) {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.ll_sideline!!.visibility = View.GONE
            }

            return convertView
        }

    }

    companion object {
        private val TAG = HomeActivity::class.java.simpleName
    }
}
