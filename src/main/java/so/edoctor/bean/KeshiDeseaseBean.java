/*
 * Holds a department entry with an id, a name and a list of IllnessBean items, and implements
 * Parcelable so it can travel in an Intent extra. writeToParcel writes the id, name and list in
 * that order. The Parcel constructor, reached through CREATOR, reads them back in the same order,
 * so both must change together.
 */
package so.edoctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KeshiDeseaseBean implements Parcelable{
	
	/** 项目ID  */
	private int departid;
	
	/** 名称  */
	private String name;
	
	/** 疾病数组  */
	private ArrayList<IllnessBean> level;

	/**
	 * 项目ID
	 */
	public int getDepartid() {
		return departid;
	}

	public void setDepartid(int departid) {
		this.departid = departid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<IllnessBean> getLevel() {
		return level;
	}

	public void setLevel(ArrayList<IllnessBean> level) {
		this.level = level;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(departid);

        dest.writeString(name);

        // writeList writes each element with Parcel.writeValue, so IllnessBean must be a type that
        // method supports.
        dest.writeList(level);

	}
	
	/**
	 * 从Parcel中按写入顺序读取数据
	 * @param source
	 */
	public KeshiDeseaseBean(Parcel source){    

        departid = source.readInt(); //读取一个id

        name = source.readString();  //读取一个String类型的值
        
        //因为数组链表的存储方式，所以我们在写出的时候可以直接写进Parcel，但是读入时必须先用readList() 读对象存到一个List中
        if(level == null){
        	level = new ArrayList<IllnessBean>();
        }
        // The IllnessBean class loader lets Parcel rebuild the list elements as that class.
        source.readList(level, IllnessBean.class.getClassLoader());

    }
	
	/** 实例化静态内部对象CREATOR实现接口Parcelable.Creator */ 
	public static final Parcelable.Creator<KeshiDeseaseBean> CREATOR = new Parcelable.Creator<KeshiDeseaseBean>() { // 将我们自定义的Parcelable实例返回
		@Override
		public KeshiDeseaseBean createFromParcel(Parcel source) { // 从Parcel中读取数据，返回KeshiDeseaseBean对象
			
			return new KeshiDeseaseBean(source); 
		}
		
		@Override
		public KeshiDeseaseBean[] newArray(int size) { // 创建一个类型为KeshiDeseaseBean，长度为size的数组
			return new KeshiDeseaseBean[size]; // 这里很简单，将数组返回即可
		}
	};
}
