/*
 * One value type with constructors for several record shapes: a contact with index letter, phone
 * and check flag; a priced item with type and code; or a dated record tied to a contact and a
 * customer. Each constructor fills only its own fields, and the rest keep Java defaults (null, 0,
 * 0.0, false). Equality and hashing rest on name and phone alone.
 */
package com.eldavex.category;

public class Content {
	private String letter;
	private String name;
	private long id;
	private boolean checked;
	private String phone;
	private String code;
	private String type;
	private double cost;
	private double retail;
	private double wholesale;
	private String date;
	private String time;
	private String contacter;
	private String customer;
	private String customer_type;
	private int sex;
	
	
	/**
	 * In this shape letter, phone, sex and the dates stay unset, so two items compare equal
	 * whenever their names match, since phone is null on both.
	 */
	public Content(long selectage_id, String selectage_type,String selectage_code,String selectage_name,double selectage_cost,double selectage_retail,double selectage_wholesale) {
		id=selectage_id;
		type=selectage_type;
		code=selectage_code;
		name=selectage_name;
		cost=selectage_cost;
		retail=selectage_retail;
		wholesale=selectage_wholesale;
	}

	public Content(String letter,String name,long id){
		this.letter=letter;
		this.name=name;
		this.id=id;
	}
	
	public Content(String letter, String name, long id,int sex){
		this.letter=letter;
		this.name=name;
		this.id=id;
		this.sex=sex;
	}
    public Content(String letter,String name,long id,String customer_type){
		this.letter=letter;
		this.name=name;
		this.id=id;
		this.customer_type=customer_type;
	}
	public Content(String letter, String name, long id, String phone,
			int sex) {
		this.letter=letter;
		this.name=name;
		this.id=id;
		this.phone=phone;
		this.sex=sex;
	}

	/**
	 * The contact picker builds this shape and later flips checked in place through setChecked.
	 */
	public Content(String letter,String name,long id,String phone,boolean checked){
		this.letter=letter;
		this.name=name;
		this.id=id;
		this.phone=phone;
		this.checked=checked;	
	}

	public Content(String name, long id, String date, String contacter,
			String customer) {
		this.name=name;
		this.id=id;
		this.date=date;
		this.contacter=contacter;
		this.customer=customer;
	}
	public Content(String name, long id, String date,String time,  String contacter,
			String customer) {
		this.name=name;
		this.id=id;
		this.date=date;
		this.time=time;
		this.contacter=contacter;
		this.customer=customer;
	}
	public String getLetter(){
		return letter;
	}
	public void setLetter(String letter){
		this.letter=letter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public long getID(){
		return id;
	}
	public String getCode() {
		return code;
	}
	public String getType(){
		return type;
	}
	public double getCost(){
		return cost;
	}
	public double getRetail(){
		return retail;
	}
	public double getWholesale(){
		return wholesale;
	}

	public String getPhone() {
		return phone;
	}
	
	public boolean isChecked(){
		return checked;
	}
	/**
	 * Changed in place by select-all and by search, so every list holding the same object sees the
	 * new state.
	 */
	public void setChecked(boolean newCheck){
		this.checked=newCheck;
	}

	public String getDate() {
		return date;
	}

	public String getContacter() {
		return contacter;
	}

	public String getCustomer() {
		return customer;
	}

	public int getSex() {
		return sex;
	}

	public String getCType() {
		return customer_type;
	}
	
	public String getTime() {
		return time;
	}

	/**
	 * A contact is the same contact when name and phone agree, so that the picker lists it once.
	 */
	@Override
	public boolean equals(Object o) {
		// id, letter and checked are ignored: two rows with the same name and phone but different
		// ids are equal. A null field matches only null.
		if (!(o instanceof Content)) {
			return false;
		}
		Content c = (Content) o;
		return (name == null ? c.name == null : name.equals(c.name))
				&& (phone == null ? c.phone == null : phone.equals(c.phone));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects hash alike; a null field adds 0, so
		// with both null the hash is 0.
		return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
	}
}
