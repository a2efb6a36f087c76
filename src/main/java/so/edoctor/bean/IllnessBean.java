/*
 * Illness entry that travels in an Intent as a Parcelable and is written as departid followed by
 * name.
 */
package so.edoctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疾病。Parcelable，随 KeshiDeseaseBean 的 level 列表一起放进 Intent。
 */
public class IllnessBean implements Parcelable {
	/** 所属科室ID */
	private int departid;
	private String name;

	public int getDepartid() {
		return departid;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this same order; changing one without the other mixes up
		// the fields.
		dest.writeInt(departid);
		dest.writeString(name);
	}

	/**
	 * 按写入顺序读回
	 */
	public IllnessBean(Parcel source) {
		departid = source.readInt();
		name = source.readString();
	}

	/**
	 * Android finds this field by the name CREATOR when rebuilding an IllnessBean from a parcel.
	 */
	public static final Parcelable.Creator<IllnessBean> CREATOR = new Parcelable.Creator<IllnessBean>() {
		@Override
		public IllnessBean createFromParcel(Parcel source) {
			return new IllnessBean(source);
		}

		@Override
		public IllnessBean[] newArray(int size) {
			return new IllnessBean[size];
		}
	};
}
