package queries;

import domain.Customer;
import domain.Order;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Session Bean implementation of MyQueryEvaluator
 */
@Stateless
public class MyQueryEvaluatorBean implements MyQueryEvaluator {

	@PersistenceContext
	private EntityManager entityManager;

    /**
     * Default constructor. 
     */
    public MyQueryEvaluatorBean() {
    }

    @Override
	public Customer findCustomerByEmail(String email) {
    	Query q = entityManager.createQuery("SELECT c FROM Customer c WHERE c.email=:email");
    	q.setParameter("email", email);
    	// Throws NoResultException when no customer has this email, and NonUniqueResultException
    	// when several do.
    	return (Customer) q.getSingleResult();
	}

	@Override
	public List<Order> findIncompleteOrders() {
    	Query q = entityManager.createQuery("SELECT o FROM Order o WHERE o.isComplete=false");
    	return q.getResultList();
	}

	@Override
	public double getAverageProductPrice() {
    	Query q = entityManager.createQuery("SELECT AVG(p.price) FROM Product p");
    	// AVG over no rows returns null, so the average is zero while there are no products.
    	Double d = (Double) q.getSingleResult();
    	return d == null ? 0 : d;
	}

}
