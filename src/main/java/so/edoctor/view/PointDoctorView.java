/*
 * Shows a Monday-to-Sunday booking table with a morning and an afternoon cell for each day, plus
 * previous and next week buttons and two date labels. A WeekDate object holds the shown week. The
 * constructor inflates the layout, finds the views, draws the date and greys out the days already
 * past in the current week, then routes every button and cell click to onClick. Each row's tag
 * records whether its day is past, and onClick checks it to drop clicks on past days. setData
 * fills the cells from seven PointBeans indexed Monday 0 to Sunday 6 and keeps the list, so a cell
 * click can report that day's bean and status to OnItemClickListener. Week moves are reported to
 * OnBtnClickListener.
 */
package so.edoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.PointBean;
import so.edoctor.utils.WeekDate;

/**
 * 指点医生周排班控件
 *
 * <ul>
 *     <li>setData()</li>
 *     <li>setOnItemClickListener()</li>
 *     <li>setOnBtnClickListener()</li>
 * </ul>
 */
public class PointDoctorView extends LinearLayout implements View.OnClickListener{
	/**
	 * Context used for the toast messages shown when a week move is refused.
	 */
	private Context mContext;
	private ImageButton btnPre;
	private ImageButton btnNext;
	private TextView tvDate;
	private TextView tvTime;
	/**
	 * Day rows whose tag and background mark a day as past; onClick reads the tag before passing
	 * on a cell click.
	 */
	private TableRow rowMonday;
	private TableRow rowTuesday;
	private TableRow rowWednesday;
	private TableRow rowThursday;
	private TableRow rowFriday;
	private TableRow rowSaturday;
	private TableRow rowSunday;
	/**
	 * A morning and afternoon cell for each day, each showing a state word and colour chosen by
	 * setText.
	 */
	private TextView tvMonAm;
	private TextView tvMonPm;
	private TextView tvTuesAm;
	private TextView tvTuesPm;
	private TextView tvWednAm;
	private TextView tvWednPm;
	private TextView tvThurAm;
	private TextView tvThurPm;
	private TextView tvFriAm;
	private TextView tvFriPm;
	private TextView tvSatAm;
	private TextView tvSatPm;
	private TextView tvSunAm;
	private TextView tvSunPm;

	/**
	 * Tracks the displayed week. It supplies the date and range text and today's weekday, and says
	 * whether moving back or forward is allowed.
	 */
	private WeekDate weekDate;

	/**
	 * Period codes passed as the second argument of onItemClick.
	 */
	public static final int DAY_AM = 0;//上午
	public static final int DAY_PM = 1;//下午

	/**
	 * State codes matched against the PointBean morning and afternoon status values; setText maps
	 * 0, 1 and 2 to a word and a colour.
	 */
	public static final int STATE_NONE = 0;//无号
	public static final int STATE_HAVE = 1;//有号
	public static final int STATE_FULL = 2;//约下周

	/**
	 * Last list accepted by setData, always holding at least seven entries. It is null until then,
	 * which keeps cell clicks from reaching the listener.
	 */
	private List<PointBean> mData;
	private OnItemClickListener listener;
	private OnBtnClickListener btnListener;

	/**
	 * Order matters here: the layout must be inflated before findView, and findView must run
	 * before initData writes into the date labels and rows.
	 */
	public PointDoctorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflate(context,R.layout.view_point_doctor, this);
		findView();
		initData();
		setListener();
	}

	private void findView() {
		btnPre = (ImageButton) findViewById(R.id.btnPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);

		rowMonday = (TableRow) findViewById(R.id.rowMonday);
		rowTuesday = (TableRow) findViewById(R.id.rowTuesday);
		rowWednesday = (TableRow) findViewById(R.id.rowWednesday);
		rowThursday = (TableRow) findViewById(R.id.rowThursday);
		rowFriday = (TableRow) findViewById(R.id.rowFriday);
		rowSaturday = (TableRow) findViewById(R.id.rowSaturday);
		rowSunday = (TableRow) findViewById(R.id.rowSunday);

		tvMonAm = (TextView) findViewById(R.id.tvMonAm);
		tvMonPm = (TextView) findViewById(R.id.tvMonPm);
		tvTuesAm = (TextView) findViewById(R.id.tvTuesAm);
		tvTuesPm = (TextView) findViewById(R.id.tvTuesPm);
		tvWednAm = (TextView) findViewById(R.id.tvWednAm);
		tvWednPm = (TextView) findViewById(R.id.tvWednPm);
		tvThurAm = (TextView) findViewById(R.id.tvThurAm);
		tvThurPm = (TextView) findViewById(R.id.tvThurPm);
		tvFriAm = (TextView) findViewById(R.id.tvFriAm);
		tvFriPm = (TextView) findViewById(R.id.tvFriPm);
		tvSatAm = (TextView) findViewById(R.id.tvSatAm);
		tvSatPm = (TextView) findViewById(R.id.tvSatPm);
		tvSunAm = (TextView) findViewById(R.id.tvSunAm);
		tvSunPm = (TextView) findViewById(R.id.tvSunPm);
	}

	private void initData() {
		weekDate = new WeekDate();
		// The first draw treats the shown week as the current one and shades it by today's
		// weekday.
		refreshDate();
		refreshDayOfWeek(true,weekDate.getDayOfWeek());
	}

	/**
	 * 刷新日期
	 */
	private void refreshDate() {
		tvDate.setText(weekDate.getDate());
		tvTime.setText(weekDate.getWeekRange());
	}

	/**
	 * 当前周把今天之前的日期标记为已过去，其他周全部恢复
	 * @param isCurrent 是否当前周
	 * @param day 今天是星期几（Calendar取值）
	 */
	private void refreshDayOfWeek(boolean isCurrent,int day){
		// In this branch rows are only marked, never cleared, and each case marks every day before
		// today. For THURSDAY, Monday to Wednesday are marked past and Thursday onward keep their
		// state. MONDAY falls to default and marks nothing, since no day of the week comes before
		// it.
		if(isCurrent){
			switch (day) {
				case Calendar.SUNDAY:
					setRowPast(rowMonday);
					setRowPast(rowTuesday);
					setRowPast(rowWednesday);
					setRowPast(rowThursday);
					setRowPast(rowFriday);
					setRowPast(rowSaturday);
					break;
				case Calendar.SATURDAY:
					setRowPast(rowMonday);
					setRowPast(rowTuesday);
					setRowPast(rowWednesday);
					setRowPast(rowThursday);
					setRowPast(rowFriday);
					break;
				case Calendar.FRIDAY:
					setRowPast(rowMonday);
					setRowPast(rowTuesday);
					setRowPast(rowWednesday);
					setRowPast(rowThursday);
					break;
				case Calendar.THURSDAY:
					setRowPast(rowMonday);
					setRowPast(rowTuesday);
					setRowPast(rowWednesday);
					break;
				case Calendar.WEDNESDAY:
					setRowPast(rowMonday);
					setRowPast(rowTuesday);
					break;
				case Calendar.TUESDAY:
					setRowPast(rowMonday);
					break;
				default:
					break;
			}
		}else{
			// A week other than the current one has no past days, so all seven rows are reset,
			// which undoes marks left from the current week.
			setRowNow(rowMonday);
			setRowNow(rowTuesday);
			setRowNow(rowWednesday);
			setRowNow(rowThursday);
			setRowNow(rowFriday);
			setRowNow(rowSaturday);
			setRowNow(rowSunday);
		}
	}

	private void setRowNow(TableRow row){
		// Tag false means the day is open; getRowTag reads it back.
		row.setTag(false);
		row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}

	private void setRowPast(TableRow row){
		// Tag true makes onClick ignore both cells of the row.
		row.setTag(true);
		row.setBackgroundColor(getResources().getColor(R.color.bg_week));
	}

	private boolean getRowTag(TableRow row){
		Object tag = row.getTag();
		// A row that was never tagged counts as not past; the cast relies on setRowNow and
		// setRowPast storing Boolean values.
		return tag == null ? false : (Boolean) tag;
	}

	private void setText(TextView tv,int state){
		// Any state other than the three constants leaves the cell's text and colour as they were.
		switch (state) {
			case STATE_NONE:
				tv.setText("无");
				tv.setTextColor(getResources().getColor(R.color.text_week_none));
				break;
			case STATE_HAVE:
				tv.setText("有号");
				tv.setTextColor(getResources().getColor(R.color.text_week_have));
				break;
			case STATE_FULL:
				tv.setText("约下周");
				tv.setTextColor(getResources().getColor(R.color.text_week_full));
				break;
			default:
				break;
		}
	}

	/**
	 * The view itself handles every click and tells them apart by id in onClick.
	 */
	private void setListener(){
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvMonAm.setOnClickListener(this);
		tvMonPm.setOnClickListener(this);
		tvTuesAm.setOnClickListener(this);
		tvTuesPm.setOnClickListener(this);
		tvWednAm.setOnClickListener(this);
		tvWednPm.setOnClickListener(this);
		tvThurAm.setOnClickListener(this);
		tvThurPm.setOnClickListener(this);
		tvFriAm.setOnClickListener(this);
		tvFriPm.setOnClickListener(this);
		tvSatAm.setOnClickListener(this);
		tvSatPm.setOnClickListener(this);
		tvSunAm.setOnClickListener(this);
		tvSunPm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//按钮事件
			case R.id.btnPrevious:
				// Moves back only when WeekDate allows it; otherwise a toast says the current week
				// is already shown and nothing changes.
				if(weekDate != null){
					if(weekDate.canPast()){
						weekDate.preWeek();
						refreshDate();
						// Shading is redone for the new week: the current week shades its past
						// days and any other week resets all rows. The cell texts and mData stay
						// as they were until setData is called again.
						refreshDayOfWeek(weekDate.isCurrentWeek(),weekDate.getDayOfWeek());
						// The button listener runs only after the labels and shading are updated,
						// and never when the move is refused.
						if(btnListener != null){
							btnListener.onPreClick();
						}
					}else{
						Toast.makeText(mContext, "已是当前周", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.btnNext:
				if(weekDate != null){
					// Forward moves are bounded by canNext; when refused, a toast says only the
					// following two weeks can be viewed.
					if(weekDate.canNext()){
						weekDate.nextWeek();
						refreshDate();
						refreshDayOfWeek(weekDate.isCurrentWeek(),weekDate.getDayOfWeek());
						if(btnListener != null){
							btnListener.onNextClick();
						}
					}else{
						Toast.makeText(mContext, "只能查看后两周", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			//表格子项点击事件
			case R.id.tvMonAm:
				// A click is passed on only after setData has stored a list, a listener is set and
				// the row is not past. A null entry for the day is reported as STATE_NONE with a null
				// bean.
				if(mData != null && listener != null && !getRowTag(rowMonday)){
					// Index 0 is Monday. setData stores only lists of seven or more entries, so
					// indices 0 to 6 exist whenever mData is set.
					PointBean temp = mData.get(0);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.MONDAY, DAY_AM, temp.getAmstatus(), temp);
					}else{
						listener.onItemClick(Calendar.MONDAY, DAY_AM, STATE_NONE, null);
					}
				}
				break;
			case R.id.tvMonPm:
				// Same as the morning cell, but reports DAY_PM with the bean's afternoon status.
				if(mData != null && listener != null && !getRowTag(rowMonday)){
					PointBean temp = mData.get(0);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.MONDAY, DAY_PM, temp.getPmstatus(), temp);
					}else{
						listener.onItemClick(Calendar.MONDAY, DAY_PM, STATE_NONE, null);
					}
				}
				break;
			case R.id.tvTuesAm:
				if(mData != null && listener != null && !getRowTag(rowTuesday)){
					// Each later day repeats this pattern with its own row, list index (Tuesday 1
					// through Sunday 6) and Calendar day constant.
					PointBean temp = mData.get(1);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.TUESDAY, DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.TUESDAY, DAY_AM, STATE_NONE,null);
					}
				}
				break;
			case R.id.tvTuesPm:
				if(mData != null && listener != null && !getRowTag(rowTuesday)){
					PointBean temp = mData.get(1);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.TUESDAY, DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.TUESDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvWednAm:
				if(mData != null && listener != null && !getRowTag(rowWednesday)){
					PointBean temp = mData.get(2);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.WEDNESDAY,DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.WEDNESDAY,DAY_AM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvWednPm:
				if(mData != null && listener != null && !getRowTag(rowWednesday)){
					PointBean temp = mData.get(2);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.WEDNESDAY,DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.WEDNESDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvThurAm:
				if(mData != null && listener != null && !getRowTag(rowThursday)){
					PointBean temp = mData.get(3);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.THURSDAY,DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.THURSDAY,DAY_AM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvThurPm:
				if(mData != null && listener != null && !getRowTag(rowThursday)){
					PointBean temp = mData.get(3);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.THURSDAY,DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.THURSDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvFriAm:
				if(mData != null && listener != null && !getRowTag(rowFriday)){
					PointBean temp = mData.get(4);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.FRIDAY,DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.FRIDAY,DAY_AM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvFriPm:
				if(mData != null && listener != null && !getRowTag(rowFriday)){
					PointBean temp = mData.get(4);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.FRIDAY,DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.FRIDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvSatAm:
				if(mData != null && listener != null && !getRowTag(rowSaturday)){
					PointBean temp = mData.get(5);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.SATURDAY,DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.SATURDAY,DAY_AM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvSatPm:
				if(mData != null && listener != null && !getRowTag(rowSaturday)){
					PointBean temp = mData.get(5);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.SATURDAY,DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.SATURDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvSunAm:
				if(mData != null && listener != null && !getRowTag(rowSunday)){
					PointBean temp = mData.get(6);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.SUNDAY,DAY_AM, temp.getAmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.SUNDAY,DAY_AM,STATE_NONE, null);
					}
				}
				break;
			case R.id.tvSunPm:
				if(mData != null && listener != null && !getRowTag(rowSunday)){
					PointBean temp = mData.get(6);
					if(mData != null && temp != null){
						listener.onItemClick(Calendar.SUNDAY,DAY_PM, temp.getPmstatus(),temp);
					}else{
						listener.onItemClick(Calendar.SUNDAY,DAY_PM,STATE_NONE, null);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置一周（周一到周日）的号源数据，不足7条时忽略
	 * @param data 周数据
	 */
	public void setData(List<PointBean> data){
		// A null list or one shorter than seven is ignored, which leaves the old list and texts in
		// place. Entries past index 6 are never read.
		if(data != null && data.size() >= 7){
			// The list itself is kept, not copied, and onClick reads it at click time. Later
			// changes to it therefore show up in click reports but not in the cell texts.
			this.mData = data;

			PointBean monBean = data.get(0);
			// A null entry leaves that day's two cells showing whatever they showed before.
			if(monBean != null){
				setText(tvMonAm, monBean.getAmstatus());
				setText(tvMonPm, monBean.getPmstatus());
			}
			PointBean tuesBean = data.get(1);
			if(tuesBean != null){
				setText(tvTuesAm, tuesBean.getAmstatus());
				setText(tvTuesPm, tuesBean.getPmstatus());
			}
			PointBean wednBean = data.get(2);
			if(wednBean != null){
				setText(tvWednAm, wednBean.getAmstatus());
				setText(tvWednPm, wednBean.getPmstatus());
			}
			PointBean thurBean = data.get(3);
			if(thurBean != null){
				setText(tvThurAm, thurBean.getAmstatus());
				setText(tvThurPm, thurBean.getPmstatus());
			}
			PointBean friBean = data.get(4);
			if(friBean != null){
				setText(tvFriAm, friBean.getAmstatus());
				setText(tvFriPm, friBean.getPmstatus());
			}
			PointBean satBean = data.get(5);
			if(satBean != null){
				setText(tvSatAm, satBean.getAmstatus());
				setText(tvSatPm, satBean.getPmstatus());
			}
			PointBean sunBean = data.get(6);
			if(sunBean != null){
				setText(tvSunAm, sunBean.getAmstatus());
				setText(tvSunPm, sunBean.getPmstatus());
			}
		}

	}

	/**
	 * 设置表格点击事件
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		// Only one listener is kept; passing null stops cell clicks from being reported.
		this.listener = listener;
	}

	/**
	 * 设置按钮点击事件
	 * @param btnListener
	 */
	public void setOnBtnClickListener(OnBtnClickListener btnListener) {
		// Only one listener is kept and a later call replaces it; it is called after a successful
		// week move.
		this.btnListener = btnListener;
	}

	/**
	 * 表格点击监听
	 */
	public interface OnItemClickListener{
		/**
		 * @param day
		 * @param period
		 * @param state
		 * @param point
		 */
		void onItemClick(int day,int period,int state,PointBean point);
	}

	/**
	 * 按钮点击事件
	 */
	public interface OnBtnClickListener{
		void onPreClick();
		void onNextClick();
	}

}
