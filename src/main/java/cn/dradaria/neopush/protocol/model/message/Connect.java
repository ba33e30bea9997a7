/*
 * Builds the CONNECT message a client sends first. Builder collects the field values, and
 * builder() hands them to the private constructor, which computes the total byte length and
 * creates the header from it. writeBuffer later serializes the header and fields in a fixed order,
 * and the length formula in getByteLength must match that order byte for byte.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.NeoPushException;
import cn.dradaria.neopush.protocol.model.ClientMessage;
import cn.dradaria.neopush.protocol.model.MessageHeader;
import cn.dradaria.neopush.protocol.model.VariableData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Connect message: header, flag, protocol version, package name, ticket,
 * device id, ip, latitude, longitude and network.
 */
public class Connect extends ClientMessage {
	private int type;
	/**
	 * Total message size in bytes, header included, as computed by getByteLength.
	 */
	private int length;
	
	public byte[] mPayload;
	
	//消息标志
	private int flag;
	
	//协议版本
	private int protocolVersion;
	//包名
	private String packageName;
	//设备的标识id
	private String deviceId;
	private String ticket;
	// ip地址
	private int ip;
	// 位置经纬度
	private int latitude;
	
	private int longitude;
	
	private int network;
	
	
	public String getDeviceId() {
		return deviceId;
	}


	public int getFlag() {
		return flag;
	}


	public int getIp() {
		return ip;
	}


	public int getLatitude() {
		return latitude;
	}


	public int getLength() {
		return length;
	}


	public int getLongitude() {
		return longitude;
	}


	public int getNetwork() {
		return network;
	}


	public String getPackageName() {
		return packageName;
	}


	public int getProtocolVersion() {
		return protocolVersion;
	}


	public String getTicket() {
		return ticket;
	}


	public int getType() {
		return type;
	}

	private Connect(Builder bean){
		type = MessageHeader.CONNECT;
		latitude= 0;
		longitude= 0;
		this.flag = bean.Flag;
		this.protocolVersion = bean.ProtocolVersion;
		this.packageName = bean.PackageName;
		this.ticket = bean.Ticket;
		this.ip = bean.Ip;
		this.deviceId = bean.DeviceId;
		this.latitude = bean.Latitude;
		this.longitude = bean.Longitude;
		this.network = bean.Network;
		try {
			// If ticket or deviceId is null, the exception is only printed and length stays 0. The
			// header then stores -4, so writeBuffer later fails in getHeadBytes with "message init
			// error".
			this.getByteLength();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NeoPushException e) {
			e.printStackTrace();
		}
		mHeader = new MessageHeader(type, length);
	}

	@Override
	public void getByteLength() throws UnsupportedEncodingException, NeoPushException {
		if(ticket == null || deviceId == null) {
			throw new NeoPushException("Ticket or DeviceId is null");
		}
		int l = packageName == null ? 2 : packageName.getBytes("UTF-8").length;
		// The 17 covers the fixed fields (4 header bytes, flag, version, 4 ip bytes, 2 latitude, 2
		// longitude, network) plus the package name's 2-byte prefix. Each "+ 2" is the prefix of
		// ticket or device id, and a null package name counts as 2 bytes. Example: "a.b", "tk" and
		// "dev1" give 3 + 17 + 2 + 2 + 4 + 2 = 30, and the header stores 26.
		length = l + 17 + ticket.getBytes("UTF-8").length + 2 + deviceId.getBytes("UTF-8").length + 2;
	}

	@Override
	public void writeBuffer(ByteBufferOutputStream bb)
			throws IOException, NeoPushException {
		bb.clear();
		bb.write(mHeader.getHeadBytes());
		// Flag and protocol version are each counted as one byte in the length formula.
		bb.write(flag);
		bb.write(protocolVersion);
		bb.write(new VariableData(packageName).getPayload());
		bb.write(new VariableData(ticket).getPayload());
		bb.write(new VariableData(deviceId).getPayload());
		// The ip goes out as 4 bytes, most significant first. Latitude and longitude keep only
		// their low 16 bits, and network takes one byte.
		bb.write((ip >> 24) & 0xFF);
		bb.write((ip >> 16) & 0xFF);
		bb.write((ip >> 8) & 0xFF);
		bb.write(ip & 0xFF);
		bb.write((latitude >> 8) & 0xFF);
		bb.write(latitude & 0xFF);
		bb.write((longitude >> 8) & 0xFF);
		bb.write(longitude & 0xFF);
		bb.write(network);
		bb.flip();
	}
	
	public static class Builder{
		private int Flag;
		private int ProtocolVersion;
		private String PackageName;
		private String Ticket;
		private int Ip;
		private String DeviceId;
		private int Latitude;
		private int Longitude;
		private int Network;
		public Connect builder(){
			return new Connect(this);
		}
		public Builder setDeviceId(String DeviceId) {
			this.DeviceId = DeviceId;
			return this;
		}
		/**
		 * Returns void, unlike the other setters, so it cannot be used in a call chain.
		 */
		public void setFlag(int Flag) {
			this.Flag = Flag;
		}
		public Builder setIp(int Ip) {
			this.Ip = Ip;
			return this;
		}
		public Builder setLatitude(int Latitude) {
			this.Latitude = Latitude;
			return this;
		}
		public Builder setLongitude(int Longitude) {
			this.Longitude = Longitude;
			return this;
		}
		public Builder setNetwork(int Network) {
			this.Network = Network;
			return this;
		}
		public Builder setPackageName(String PackageName) {
			this.PackageName = PackageName;
			return this;
		}
		public Builder setProtocolVersion(int ProtocolVersion) {
			this.ProtocolVersion = ProtocolVersion;
			return this;
		}
		public Builder setTicket(String Ticket) {
			this.Ticket = Ticket;
			return this;
		}
		@Override
		public String toString(){
			return "Builder{" +
					"Flag=" + Flag +
					", ProtocolVersion=" + ProtocolVersion +
					", PackageName='" + PackageName + '\'' +
					", Ticket='" + Ticket + '\'' +
					", Ip=" + Ip +
					", DeviceId='" + DeviceId + '\'' +
					", Latitude=" + Latitude +
					", Longitude=" + Longitude +
					", Network=" + Network +
					'}';
		}
	}
}
