/*
 * Expert record passed between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order and with the same types. The schedule is
 * written as a count followed by four values per PointBean, with -1 standing for a null list so
 * the reader can tell null apart from empty.
 */
package so.edoctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家。Parcelable，列表里点中的专家放进 Intent 传给 DoctorAppointActivity。
 */
public class ExpertBean implements Parcelable {
	/**
	 * MyGzActivity sends this id when unfollowing an expert.
	 */
	private String id;
	/** IM 会话 id */
	private String userid;
	private String nickname;
	private String headpic;
	/** 职称 */
	private String title;
	private String hospital;
	private String department;
	private String hospitalid;
	private String departid;
	private String goodat;
	/** 1 已关注 */
	private int is_collect;
	/** 一周的排班 */
	private List<PointBean> schedule;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getTitle() {
		return title;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public String getDepartid() {
		return departid;
	}

	public String getGoodat() {
		return goodat;
	}

	public int getIs_collect() {
		return is_collect;
	}

	/**
	 * This is the only setter, so the follow flag is the one field screens can change after
	 * parsing.
	 */
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public List<PointBean> getSchedule() {
		return schedule;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userid);
		dest.writeString(nickname);
		dest.writeString(headpic);
		dest.writeString(title);
		dest.writeString(hospital);
		dest.writeString(department);
		dest.writeString(hospitalid);
		dest.writeString(departid);
		dest.writeString(goodat);
		dest.writeInt(is_collect);
		// PointBean 不是 Parcelable，逐项写出；-1 表示没有排班
		if (schedule == null) {
			dest.writeInt(-1);
		} else {
			// For example, two schedule entries write 2, then id, ptime, amstatus and pmstatus for
			// the first entry, then the same four for the second.
			dest.writeInt(schedule.size());
			for (PointBean point : schedule) {
				dest.writeInt(point.getId());
				dest.writeString(point.getPtime());
				dest.writeInt(point.getAmstatus());
				dest.writeInt(point.getPmstatus());
			}
		}
	}

	/**
	 * 按写入顺序读回
	 */
	public ExpertBean(Parcel source) {
		id = source.readString();
		userid = source.readString();
		nickname = source.readString();
		headpic = source.readString();
		title = source.readString();
		hospital = source.readString();
		department = source.readString();
		hospitalid = source.readString();
		departid = source.readString();
		goodat = source.readString();
		is_collect = source.readInt();
		// A size of -1 leaves schedule null; a size of 0 yields an empty list.
		int size = source.readInt();
		if (size >= 0) {
			schedule = new ArrayList<PointBean>();
			for (int i = 0; i < size; i++) {
				// Rebuilding an entry relies on PointBean's no-argument constructor and its four
				// setters, read in the order they were written.
				PointBean point = new PointBean();
				point.setId(source.readInt());
				point.setPtime(source.readString());
				point.setAmstatus(source.readInt());
				point.setPmstatus(source.readInt());
				schedule.add(point);
			}
		}
	}

	/**
	 * Android looks this field up by the name CREATOR when rebuilding an ExpertBean from a parcel,
	 * so it must stay public static.
	 */
	public static final Parcelable.Creator<ExpertBean> CREATOR = new Parcelable.Creator<ExpertBean>() {
		@Override
		public ExpertBean createFromParcel(Parcel source) {
			return new ExpertBean(source);
		}

		@Override
		public ExpertBean[] newArray(int size) {
			return new ExpertBean[size];
		}
	};
}
