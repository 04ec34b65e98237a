package queries;

import domain.Customer;
import domain.Order;

import java.util.List;

import javax.ejb.Local;

/**
 * Local business interface of the MyQueryEvaluator session bean
 */
@Local
public interface MyQueryEvaluator {
	/**
	 * Local view only, so just callers inside the same application can inject and call this bean.
	 */
	public List<Order> findIncompleteOrders();

	// returns all incomplete orders

	public double getAverageProductPrice();

	// returns the average price of a product

	public Customer findCustomerByEmail(String email);

	// returns the customer with the specified email

}
