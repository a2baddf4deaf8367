/*
 * Mutable record of one cinema's name, address, city, phone and optional notes; the four-argument
 * constructor leaves notes null.
 */
package brabenia.utils;

public final class CinemaInfo {
	public String name;
	public String address;
	public String city;
	public String phone;
	public String notes;

	public CinemaInfo(String cineName,String cineAddress,String cineCity,String cinePhone) {
		this.name=cineName;
		this.address=cineAddress;
		this.city=cineCity;
		this.phone=cinePhone;
	}
	public CinemaInfo(String cineName,String cineAddress,String cineCity,String cinePhone, String notes) {
		this.name=cineName;
		this.address=cineAddress;
		this.city=cineCity;
		this.phone=cinePhone;
		this.notes=notes;
	}

}
