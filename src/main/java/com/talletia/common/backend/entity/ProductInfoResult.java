/*
 * Models a product catalogue response. It holds a version string and a list of Content sections;
 * each section holds Category groups, and each group lists Product items. Next to these sits a
 * list of PluginInfo records, each with optional NativeInit data. The only getter with logic is
 * PluginInfo.getPluginId, which reads a flag on the AppMainBackend singleton to choose between the
 * formal and the test plugin id. Each toString calls toString on its child lists, so dumping the
 * root walks the whole tree.
 */
package com.talletia.common.backend.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.talletia.common.backend.AppMainBackend;

import java.util.List;

public class ProductInfoResult {

	private String version;
	private List<Content> content;

	private List<PluginInfo> pluginInfos;

	/**
	 * Each annotation value equals the name of the field its getter returns, so a renamed field
	 * should keep the same key.
	 */
	@SerializedName("content")
	public List<Content> getContent() {
		return content;
	}

	public List<PluginInfo> getPluginInfos() {
		return pluginInfos;
	}

	@SerializedName("version")
	public String getVersion() {
		return version;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

	public void setPluginInfos(List<PluginInfo> pluginInfos) {
		this.pluginInfos = pluginInfos;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@NonNull
	@Override
	public String toString() {
		// Calls toString on content and pluginInfos directly, so both lists must be non-null
		// before this is used, for example in logging.
		return "ProductInfoResult{" +
				"version='" + version + '\'' +
				", content=" + content.toString() + '\'' +
				", pluginInfos=" + pluginInfos.toString() +
				'}';
	}

	/**
	 * One top-level section of the catalogue: a category key, a display title, and the Category
	 * groups under it.
	 */
	public static class Content {

		private String category;
		private String title;
		private List<Category> categoryList;

		@SerializedName("category")
		public String getCategory() {
			return category;
		}

		@SerializedName("categoryList")
		public List<Category> getCategoryList() {
			return categoryList;
		}

		@SerializedName("title")
		public String getTitle() {
			return title;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@NonNull
		@Override
		public String toString() {
			// Needs a non-null categoryList for the same reason: toString is called on it
			// directly.
			return "Content{" +
					"title='" + title + '\'' +
					", category='" + category + '\'' +
					", categoryList=" + categoryList.toString() +
					'}';
		}
	}

	/**
	 * A sub-category group with a subTitle, a subCategory key, a help URL, and the Products it
	 * lists; its toString needs a non-null products list.
	 */
	public static class Category {

		private String subTitle;
		private String subCategory;
		private String helpUrl;
		private List<Product> products;

		@SerializedName("helpUrl")
		public String getHelpUrl() {
			return helpUrl;
		}

		@SerializedName("products")
		public List<Product> getProducts() {
			return products;
		}

		@SerializedName("subCategory")
		public String getSubCategory() {
			return subCategory;
		}

		@SerializedName("subTitle")
		public String getSubTitle() {
			return subTitle;
		}

		public void setHelpUrl(String helpUrl) {
			this.helpUrl = helpUrl;
		}

		public void setProducts(List<Product> products) {
			this.products = products;
		}

		public void setSubCategory(String subCategory) {
			this.subCategory = subCategory;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		@NonNull
		@Override
		public String toString() {
			return "Category{" +
					"subTitle='" + subTitle + '\'' +
					", subCategory='" + subCategory + '\'' +
					", helpUrl='" + helpUrl + '\'' +
					", products=" + products.toString() +
					'}';
		}
	}

	/**
	 * One product as delivered by the catalogue. recommend and groupOrder are boxed and may be
	 * null. groupOrder is a Double and belongTo a String here, while ProductInfo keeps groupOrder
	 * as an Integer and belongTo as an int, so copying between them needs an explicit conversion
	 * and a null check.
	 */
	public static class Product {

		private Integer recommend;
		private String model;
		private String name;
		private String picture;
		/**
		 * The per-platform version values are kept as raw strings; nothing in this class parses or
		 * compares them.
		 */
		private String supportVersionAndroid;
		private String supportVersionApple;
		private String helpUrl;
		private String groupName;
		private Double groupOrder;
		private String belongTo;
		private String zlink2;

		@SerializedName("belongTo")
		public String getBelongTo() {
			return belongTo;
		}

		@SerializedName("groupName")
		public String getGroupName() {
			return groupName;
		}

		@SerializedName("groupOrder")
		public Double getGroupOrder() {
			return groupOrder;
		}

		@SerializedName("helpUrl")
		public String getHelpUrl() {
			return helpUrl;
		}

		@SerializedName("model")
		public String getModel() {
			return model;
		}

		@SerializedName("name")
		public String getName() {
			return name;
		}

		@SerializedName("picture")
		public String getPicture() {
			return picture;
		}

		@SerializedName("recommend")
		public Integer getRecommend() {
			return recommend;
		}

		@SerializedName("supportVersionAndroid")
		public String getSupportVersionAndroid() {
			return supportVersionAndroid;
		}

		@SerializedName("supportVersionApple")
		public String getSupportVersionApple() {
			return supportVersionApple;
		}

		public String getZlink2() {
			return zlink2;
		}

		public void setBelongTo(String belongTo) {
			this.belongTo = belongTo;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public void setGroupOrder(Double groupOrder) {
			this.groupOrder = groupOrder;
		}

		public void setHelpUrl(String helpUrl) {
			this.helpUrl = helpUrl;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public void setRecommend(Integer recommend) {
			this.recommend = recommend;
		}

		public void setSupportVersionAndroid(String supportVersionAndroid) {
			this.supportVersionAndroid = supportVersionAndroid;
		}

		public void setSupportVersionApple(String supportVersionApple) {
			this.supportVersionApple = supportVersionApple;
		}

		public void setZlink2(String zlink2) {
			this.zlink2 = zlink2;
		}

		@NonNull
		@Override
		public String toString() {
			return "Product{" +
					"model='" + model + '\'' +
					", name='" + name + '\'' +
					", picture='" + picture + '\'' +
					", belongTo='" + belongTo + '\'' +
					", supportVersionAndroid='" + supportVersionAndroid + '\'' +
					", supportVersionApple='" + supportVersionApple + '\'' +
					", helpUrl='" + helpUrl + '\'' +
					", zlink2='" + zlink2 + '\'' +
					", recommend=" + recommend +
					", groupName='" + groupName + '\'' +
					", groupOrder=" + groupOrder +
					'}';
		}
	}

	/**
	 * Describes one plugin: formal and test ids, a package name, a support value, the sub-category
	 * it serves, miniSdk and maxSdk as strings, and optional NativeInit data.
	 */
	public static class PluginInfo {

		private String pluginId;
		private String pluginIdTest;
		private String packageName;
		private String support;
		private String subCategory;
		/**
		 * The field shares its type's name to match the NativeInit key; inside this class, a bare
		 * NativeInit used as an expression refers to this field.
		 */
		private NativeInit NativeInit;
		private String miniSdk;
		private String maxSdk;

		@SerializedName("packageName")
		public String getPackageName() {
			return packageName;
		}

		@SerializedName("pluginId")
		public String getPluginId() {
			// Reads rnUpdateFormalServer on the AppMainBackend singleton at every call: true
			// returns pluginId, false returns pluginIdTest. setPluginId writes only the formal id,
			// so with the flag false this still returns the test id after setPluginId.
			return AppMainBackend.getInstance().rnUpdateFormalServer ? pluginId : getPluginIdTest();
		}

		@SerializedName("support")
		public String getSupport() {
			return support;
		}

		@SerializedName("subCategory")
		public String getSubCategory() {
			return subCategory;
		}

		@SerializedName("miniSdk")
		public String getMiniSdk() {
			return miniSdk;
		}

		@SerializedName("maxSdk")
		public String getMaxSdk() {
			return maxSdk;
		}

		@SerializedName("pluginIdTest")
		public String getPluginIdTest() {
			return pluginIdTest;
		}

		@SerializedName("NativeInit")
		public NativeInit getNativeInit() {
			return NativeInit;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setPluginId(String pluginId) {
			this.pluginId = pluginId;
		}

		public void setSupport(String support) {
			this.support = support;
		}

		public void setSubCategory(String subCategory) {
			this.subCategory = subCategory;
		}

		public void setMiniSdk(String miniSdk) {
			this.miniSdk = miniSdk;
		}

		public void setMaxSdk(String maxSdk) {
			this.maxSdk = maxSdk;
		}

		public void setPluginIdTest(String pluginIdTest) {
			this.pluginIdTest = pluginIdTest;
		}

		public void setNativeInit(ProductInfoResult.NativeInit nativeInit) {
			NativeInit = nativeInit;
		}

		@NonNull
		@Override
		public String toString() {
			// Prints the raw pluginId field rather than the id chosen by getPluginId, and prints
			// null for an absent NativeInit through string concatenation.
			return "PluginInfo{" +
					"pluginId='" + pluginId + '\'' +
					", pluginIdTest='" + pluginIdTest + '\'' +
					", packageName='" + packageName + '\'' +
					", support='" + support + '\'' +
					", subCategory='" + subCategory + '\'' +
					", NativeInit=" + NativeInit + '\'' +
					", miniSdk='" + miniSdk + '\'' +
					", maxSdk='" + maxSdk + '\'' +
					'}';
		}
	}

	/**
	 * Native-side data for a plugin, a Native value and a miniVersion, both kept as received
	 * strings; the capitalized field name matches the Native key.
	 */
	public static class NativeInit {
		private String Native;
		private String miniVersion;

		@SerializedName("miniVersion")
		public String getMiniVersion() {
			return miniVersion;
		}

		@SerializedName("Native")
		public String getNative() {
			return Native;
		}

		public void setMiniVersion(String miniVersion) {
			this.miniVersion = miniVersion;
		}

		public void setNative(String aNative) {
			this.Native = aNative;
		}

		@NonNull
		@Override
		public String toString() {
			return "NativeInit{" +
					"Native='" + Native + '\'' +
					", miniVersion='" + miniVersion + '\'' +
					'}';
		}
	}
}
