/*
 * Maps an order with a generated id, a timestamp, a completion flag, the customer that placed it
 * and its line items. It owns the customer link, while its line items hold the link back to it, so
 * both ends are set from the many side.
 */
package domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An order placed by a customer, made of line items; ORDER is reserved in SQL, hence the table name
 */
@Entity
@Table(name = "ORDERS")
public class Order {

	@Id
	@GeneratedValue
	private long id;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date orderDate;

	private boolean isComplete;

	@ManyToOne
	private Customer customer;

	@OneToMany(mappedBy = "order")
	private Collection<LineItem> lineItems = new ArrayList<LineItem>();

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public boolean getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Collection<LineItem> getLineItems() {
		return lineItems;
	}
}
